/*
 * Builds three custom-layout AlertDialogs (a progress dialog with a cancel button, a
 * title-and-message confirm dialog and a low/medium/high quality picker) and forwards their button
 * taps to the listener interfaces. Every show method stores its dialog in the one shared dialog
 * field, so setProgress and dismissDialog act on the dialog shown most recently. Only
 * showCancelDialog captures a progress bar, so setProgress belongs after that call. No button
 * handler closes its dialog, so callers end each one with dismissDialog.
 */
package com.bratalia.onekeygif.util

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.dotools.umlibrary.UMPostUtils
import com.bratalia.onekeygif.R

import java.lang.ref.WeakReference

@SuppressLint("StaticFieldLeak")
object DialogUtils {

    /**
     * Neither callback closes the confirm dialog, so the listener must call dismissDialog when it
     * should go away.
     */
    interface ConfirmListener {
        fun onConfirm()
        fun onCancel()
    }

    interface CancelListener{
        fun onCancel()
    }

    /**
     * The picker stays open after a choice, so the listener decides whether to call dismissDialog.
     */
    interface SelectListener {
        /**
         *
         * @param level 0低 1中 2高
         */
        fun onSelect(level: Int)
    }

    /**
     * Holds the last dialog created by any show method. Only dismissDialog clears it, and only
     * while that dialog is still showing.
     */
    private var dialog: AlertDialog? = null
    private var contextRef: WeakReference<Context>? = null
    /**
     * Only showCancelDialog assigns this. After another dialog is shown it still points at the
     * earlier bar, or is null if no progress dialog was ever built.
     */
    private var progressBar: ProgressBar? = null

    private fun onCancelClick(clickListener: CancelListener, view: View) {
        clickListener.onCancel();
    }

    private fun onConfirmClick(clickListener: DialogUtils.ConfirmListener, view: View) {
        clickListener.onConfirm()
    }

    private fun onCancelConfirmClick(clickListener: DialogUtils.ConfirmListener, view: View) {
        clickListener.onCancel()
    }

    /**
     * Each level handler logs its own analytics event on the application context before reporting
     * 0, 1 or 2.
     */
    private fun onLowClick(context: Context, selectListener: SelectListener, view: View) {
        UMPostUtils.onEvent(context.applicationContext, "low_click")
        selectListener.onSelect(0)
    }

    private fun onMediumClick(context: Context, selectListener: SelectListener, view: View) {
        UMPostUtils.onEvent(context.applicationContext, "medium_click")
        selectListener.onSelect(1)
    }

    private fun onHighClick(context: Context, selectListener: SelectListener, view: View) {
        UMPostUtils.onEvent(context.applicationContext, "high_click")
        selectListener.onSelect(2)
    }

    fun showCancelDialog(
        context: Context,
        titleText: String,
        clickListener: CancelListener
    ) {
        contextRef = WeakReference(context)
        val builder = AlertDialog.Builder(contextRef!!.get())
        val view: View =
            LayoutInflater.from(contextRef!!.get()).inflate(R.layout.alert_dialog_for_cancel, null, false)
        val tvTitle = view.findViewById<AppCompatTextView>(R.id.tv_title)
        val btnCancel = view.findViewById<Button>(R.id.progressCancelButton)
        progressBar = view.findViewById(R.id.export_progress)

        btnCancel.setOnClickListener { view: View ->
            onCancelClick(
                clickListener,
                view
            )
        }
        tvTitle.text = titleText

        dialog = builder.setView(view).create()
        // Together these make the progress dialog ignore outside taps and the back key, so it ends
        // only through dismissDialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.show()
    }


    fun showConfirmDialog(
        context: Context,
        titleText: String,
        messageText: String,
        clickListener: DialogUtils.ConfirmListener
    ) {
        contextRef = WeakReference(context)
        val builder = AlertDialog.Builder(contextRef!!.get())
        val view: View =
            LayoutInflater.from(contextRef!!.get()).inflate(R.layout.alert_dialog_for_confirm, null, false)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val btnConfirm = view.findViewById<Button>(R.id.confirmButton)
        val btnCancel = view.findViewById<Button>(R.id.cancelButton)
        val tvMessage = view.findViewById<TextView>(R.id.tv_message)

        tvTitle.text = titleText
        tvMessage.text = messageText
        btnConfirm.setOnClickListener { view: View ->
            onConfirmClick(
                clickListener,
                view
            )
        }
        btnCancel.setOnClickListener { view: View ->
            onCancelConfirmClick(
                clickListener,
                view
            )
        }
        dialog = builder.setView(view).create()
        // Outside taps are ignored, but back still cancels it because setCancelable keeps its
        // default of true.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }


    fun showSelectDialog(
        context: Context,
        selectListener: DialogUtils.SelectListener,
    ) {
        contextRef = WeakReference(context)
        val builder = AlertDialog.Builder(contextRef!!.get())
        val view: View =
            LayoutInflater.from(contextRef!!.get()).inflate(R.layout.dialog_quality_select, null, false)
        val lowClick = view.findViewById<AppCompatTextView>(R.id.low)
        val mediumClick = view.findViewById<AppCompatTextView>(R.id.middle)
        val highClick = view.findViewById<AppCompatTextView>(R.id.high)

        lowClick.setOnClickListener { view: View ->
            onLowClick(
                context,
                selectListener,
                view
            )
        }
        mediumClick.setOnClickListener { view: View ->
            onMediumClick(
                context,
                selectListener,
                view
            )
        }
        highClick.setOnClickListener { view: View ->
            onHighClick(
                context,
                selectListener,
                view
            )
        }

        // No cancel flags are set here, so outside taps and back both close the picker without
        // calling the listener.
        dialog = builder.setView(view).create()
        dialog?.show()
    }


    fun setProgress(progress: Int) {
        // The isShowing check drops updates that arrive before show or after dismissal.
        if (dialog != null && dialog!!.isShowing) {
            progressBar!!.setProgress(progress)
        }
    }


    fun dismissDialog() {
        // A dialog already closed by back or an outside tap fails this check and keeps its
        // reference until the next show call replaces it.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
    }
}
