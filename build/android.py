#!/usr/bin/env python3
"""Android resources for the Maven build (generate-sources).

Unpacks the AAR libraries (classes onto the class paths, res/ for aapt), compiles the app's and the
libraries' resources with Debian's aapt into one table pinned to the numbers of the hand-kept R.java,
generates R for every library package, and writes Robolectric's test_config.properties.
Fails when a number in R.java differs from the compiled one for a name both hold.
Usage: android.py <project dir> <target dir> <framework-res.apk>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, target, framework = sys.argv[1:4]
APP = "com.bratalia.onekeygif"
OWN_EXTRA = ["com.vallelia.dlmgr"]
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
app_res = os.path.join(base, "src/main/res")
hand_r = os.path.join(base, "src/main/java", APP.replace(".", "/"), "R.java")


def fix_values(text):
    # aapt1 does not know these forms that newer tools accept.
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr( [^>]*)?>', lambda m: re.sub(r' format="[^"]*"', "", m.group(0))
                  if 'name="android:' in m.group(0) else m.group(0), text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def unpack_aars():
    packages = []
    res_dirs = []
    main = set(os.listdir(os.path.join(target, "aars")))
    for aar in sorted(glob.glob(os.path.join(target, "aars-test", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        test_only = os.path.basename(aar) not in main
        classes = os.path.join(target, "test-classes" if test_only else "classes")
        out = os.path.join(target, "aar-res", name)
        with zipfile.ZipFile(aar) as z:
            pkg = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
            if not os.path.isdir(out):
                for entry in z.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        os.makedirs(classes, exist_ok=True)
                        jar = os.path.join(out, "jars", os.path.basename(entry))
                        os.makedirs(os.path.dirname(jar), exist_ok=True)
                        with open(jar, "wb") as f:
                            f.write(z.read(entry))
                        with zipfile.ZipFile(jar) as j:
                            j.extractall(classes, [n for n in j.namelist() if not n.startswith("META-INF/")])
                    elif entry.startswith("res/") and not entry.endswith("/"):
                        folder = entry.split("/")[1]
                        if re.search(r"-v3\d", folder):
                            continue  # API 30+ system resources are unknown to API 29's framework-res
                        dest = os.path.join(out, entry)
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        data = z.read(entry)
                        if entry.endswith(".xml"):
                            text = data.decode("utf-8").replace('"@id/', '"@+id/')
                            if folder.startswith("values"):
                                text = fix_values(text)
                            data = text.encode("utf-8")
                        with open(dest, "wb") as f:
                            f.write(data)
                os.makedirs(os.path.join(out, "res"), exist_ok=True)
        if os.listdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
            if not test_only:
                packages.append(pkg)
    return packages, res_dirs


def aapt(res_dirs, packages, gen, apk=None):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
           "--extra-packages", ":".join(packages), "-J", gen]
    for d in res_dirs:
        cmd += ["-S", d]
    if apk:
        cmd += ["-F", apk]
    subprocess.run(cmd, check=True)


def r_values(path):
    """(type, name) -> number of every int field of an R.java."""
    values, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind:
            values[(kind, m.group(1))] = int(m.group(2), 0)
    return values


def main():
    packages, lib_res = unpack_aars()
    packages = sorted(set(packages + OWN_EXTRA) - {APP})
    res_dirs = [app_res] + lib_res
    app_r_rel = os.path.join(APP.replace(".", "/"), "R.java")

    # Pass 1 finds the names the table defines; pass 2 pins those that R.java holds too.
    aapt(res_dirs, packages, os.path.join(target, "r-pass1"))
    defined = r_values(os.path.join(target, "r-pass1", app_r_rel))
    hand = r_values(hand_r)
    pins_dir = os.path.join(target, "pins", "res", "values")
    os.makedirs(pins_dir, exist_ok=True)
    with open(os.path.join(pins_dir, "public.xml"), "w") as f:
        f.write("<resources>\n")
        for (kind, name), number in sorted(hand.items()):
            if (kind, name) in defined:
                if kind == "id":
                    f.write('  <item type="id" name="%s"/>\n' % name)
                f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, number))
        f.write("</resources>\n")

    gen = os.path.join(target, "generated-sources", "r")
    apk = os.path.join(target, "resources.ap_")
    aapt(res_dirs + [os.path.dirname(pins_dir)], packages, gen, apk)
    # The hand-kept R.java is the app's R; aapt's own is set aside and compared with it.
    aapt_r = os.path.join(target, "aapt-app-R.java")
    shutil.move(os.path.join(gen, app_r_rel), aapt_r)
    compiled = r_values(aapt_r)
    drift = ["R.%s.%s: R.java 0x%08x, compiled 0x%08x" % (k, n, v, compiled[(k, n)])
             for (k, n), v in sorted(hand.items()) if (k, n) in compiled and compiled[(k, n)] != v]
    if drift:
        sys.exit("R.java and the compiled resources differ:\n" + "\n".join(drift))

    assets = os.path.join(base, "src/main/assets")
    props = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % APP)


main()
