// Stand-in for the maker's privacy library's WebFeedBackActivity: a screen to write feedback; sending needs no server.
package com.dotools.privacy

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

class WebFeedBackActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = EditText(this)
        input.hint = "请输入您的意见或建议"
        input.minLines = 5
        val send = Button(this)
        send.text = "提交"
        send.setOnClickListener {
            Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show()
            finish()
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(input)
        layout.addView(send)
        setContentView(layout)
    }
}
