#!/usr/bin/env python3
"""Build step: pins every resource defined in src/main/res and the PullToRefresh apklib's res to
its number in the first commit's R.java (a generated values/public.xml, with values/ids.xml for
the ids the layouts create), then runs aapt to package the resource apk that Robolectric loads
and to generate the PullToRefresh R. The app's own R.java is not regenerated.

usage: aapt.py BASEDIR BUILDDIR FRAMEWORK_RES_APK
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

base, build, framework = sys.argv[1:4]
res_dirs = [os.path.join(base, "src/main/res"), os.path.join(build, "apklib/res")]
gen = os.path.join(build, "generated-res")

pinned, kind = {}, None
for line in open(os.path.join(base, "src/main/java/com/prilator/g/client/R.java"), encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
    if m and kind != "styleable":
        pinned[(kind, m.group(1))] = int(m.group(2))

VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
               "array": "array", "string-array": "array", "integer-array": "array", "bool": "bool",
               "integer": "integer", "drawable": "drawable", "plurals": "plurals"}
defined, declared_ids, created_ids = set(), set(), set()
for res in res_dirs:
    if not os.path.isdir(res):
        continue
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        for name in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, name)
            if kind == "values":
                for el in ET.parse(path).getroot().iter():
                    t = el.get("type") if el.tag == "item" else VALUE_TYPES.get(el.tag)
                    if t and el.get("name"):
                        defined.add((t, el.get("name").replace(".", "_")))
                        if t == "id":
                            declared_ids.add(el.get("name"))
                continue
            defined.add((kind, name.split(".")[0]))
            if name.endswith(".xml"):
                created_ids.update(re.findall(r"@\+id/(\w+)", open(path, encoding="utf-8").read()))

os.makedirs(os.path.join(gen, "values"), exist_ok=True)
ids = sorted(created_ids - declared_ids)
defined.update(("id", i) for i in ids)
with open(os.path.join(gen, "values/ids.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n%s</resources>\n" % "".join('\t<item type="id" name="%s"/>\n' % i for i in ids))
with open(os.path.join(gen, "values/public.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n")
    for (t, n) in sorted(defined):
        if (t, n) in pinned:
            f.write('\t<public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, pinned[(t, n)]))
    f.write("</resources>\n")

out = os.path.join(build, "aapt-r")
shutil.rmtree(out, ignore_errors=True)
os.makedirs(out)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
       "-I", framework, "-F", os.path.join(build, "resources.ap_"), "-J", out,
       "--extra-packages", "com.handmark.pulltorefresh.library"]
for res in [gen] + res_dirs:
    if os.path.isdir(res):
        cmd += ["-S", res]
if os.path.isdir(os.path.join(base, "src/main/assets")):
    cmd += ["-A", os.path.join(base, "src/main/assets")]
subprocess.run(cmd, check=True)
ptr = "com/handmark/pulltorefresh/library"
shutil.rmtree(os.path.join(build, "generated-sources/r"), ignore_errors=True)
shutil.copytree(os.path.join(out, ptr), os.path.join(build, "generated-sources/r", ptr))
