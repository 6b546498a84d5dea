#!/usr/bin/env python3
"""Android part of the Maven build (run by maven-antrun-plugin at generate-sources).

Unpacks the AAR dependencies (their classes into target/classes, the test-only ones into
target/test-classes), compiles the app's resources with the AARs' resources through Debian's
aapt into target/resources.ap_ and the libraries' R classes, pins the ids of the committed
R.java through a generated public.xml, and writes Robolectric's test_config.properties.

usage: android_build.py BASEDIR MAIN_AARS TEST_AARS   (AAR lists comma-separated)
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.dorvoro.teacher"
# Type ids for the types that only the libraries define (R.java gives the app's own).
FREE_TYPE_IDS = [0x02, 0x04, 0x06, 0x09, 0x0a, 0x0c, 0x0e, 0x01, 0x12, 0x14, 0x15, 0x16]
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool",
              "integer": "integer", "style": "style", "attr": "attr", "plurals": "plurals",
              "array": "array", "string-array": "array", "integer-array": "array",
              "fraction": "fraction", "drawable": "drawable"}


def unpack(aar, dest, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(dest, name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if n != "META-INF/MANIFEST.MF"])
        res = os.path.join(out, "res")
        if os.path.isdir(res):
            fix_resources(res)
        open(os.path.join(out, ".done"), "w").close()
    elif not os.path.exists(os.path.join(out, ".done")):
        shutil.rmtree(out)
        return unpack(aar, dest, classes_dir)
    return out


def fix_resources(res):
    """What aapt 1 rejects in newer AARs, fixed in the unpacked copy."""
    for folder in os.listdir(res):
        for f in os.listdir(os.path.join(res, folder)):
            if not f.endswith(".xml"):
                continue
            path = os.path.join(res, folder, f)
            with open(path, encoding="utf-8") as fh:
                text = fh.read()
            old = text
            if folder.startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
                text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
            if text != old:
                with open(path, "w", encoding="utf-8") as fh:
                    fh.write(text)


def defined_resources(res):
    """(type, name) pairs that a res folder defines."""
    found = set()
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if kind != "values":
                found.add((kind, f.split(".")[0]))
                if f.endswith(".xml"):
                    with open(path, encoding="utf-8") as fh:
                        for i in re.findall(r'"@\+id/([\w.]+)"', fh.read()):
                            found.add(("id", i))
                continue
            with open(path, encoding="utf-8") as fh:
                text = fh.read()
            for tag, name in re.findall(r'<([\w-]+)\s+name="([^"]+)"', text):
                if tag == "item":
                    continue
                if tag in VALUE_TAGS and not name.startswith("android:"):
                    found.add((VALUE_TAGS[tag], name))
            for kind2, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                found.add((kind2, name))
            for name, kind2 in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text):
                found.add((kind2, name))
    return found


def read_r(path):
    """{type: {field: id}} of the committed R.java."""
    fields, kind = {}, None
    with open(path, encoding="utf-8") as fh:
        for line in fh:
            m = re.search(r"static final class (\w+)", line)
            if m:
                kind = m.group(1)
                fields.setdefault(kind, {})
            m = re.search(r"static int (\w+) = (0x[0-9a-fA-F]+);", line)
            if m and kind:
                fields[kind][m.group(1)] = int(m.group(2), 16)
    return fields


def write_pins(basedir, pins_dir, lib_res):
    r = read_r(os.path.join(basedir, "src/main/java/com/dorvoro/teacher/R.java"))
    own = defined_resources(os.path.join(basedir, "src/main/res"))
    libs = set()
    for res in lib_res:
        libs |= defined_resources(res)
    own_by_key = {(t, n.replace(".", "_")): n for t, n in own}
    lines = []
    type_ids = {}
    for kind, entries in r.items():
        for field, rid in entries.items():
            type_ids[kind] = (rid >> 16) & 0xff
            if kind == "id":
                lines.append('<item type="id" name="%s"/>' % field)
                lines.append('<public type="id" name="%s" id="0x%08x"/>' % (field, rid))
            elif (kind, field) in own_by_key:
                lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, own_by_key[(kind, field)], rid))
    free = [t for t in FREE_TYPE_IDS if t not in type_ids.values()]
    pinned = {k for k, e in r.items() if k == "id" or any((k, f) in own_by_key for f in e)}
    all_types = sorted({t for t, _ in own | libs})
    for kind in all_types:
        if kind in pinned:
            continue
        if kind not in type_ids:
            type_ids[kind] = free.pop(0)
        used = {rid & 0xffff for rid in r.get(kind, {}).values()}
        index = next(i for i in range(0x10000) if i not in used)
        name = sorted(n for t, n in (own | libs) if t == kind)[0]
        lines.append('<public type="%s" name="%s" id="0x7f%02x%04x"/>' % (kind, name, type_ids[kind], index))
    os.makedirs(os.path.join(pins_dir, "values"), exist_ok=True)
    with open(os.path.join(pins_dir, "values", "public.xml"), "w", encoding="utf-8") as fh:
        fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n  ')
        fh.write("\n  ".join(lines))
        fh.write("\n</resources>\n")


def main():
    basedir, main_aars, test_aars = sys.argv[1], sys.argv[2], sys.argv[3]
    target = os.path.join(basedir, "target")
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    main_list = [a for a in main_aars.split(",") if a]
    test_list = [a for a in test_aars.split(",") if a and a not in main_list]
    unpacked = [unpack(a, os.path.join(target, "aars"), classes) for a in main_list]
    for a in test_list:
        unpack(a, os.path.join(target, "test-aars"), test_classes)

    lib_res, packages = [], []
    for out in unpacked:
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            lib_res.append(res)
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as fh:
            pkg = re.search(r'package="([^"]+)"', fh.read()).group(1)
        if pkg not in packages:
            packages.append(pkg)

    pins = os.path.join(target, "pins")
    write_pins(basedir, pins, lib_res)
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(basedir, "src/main/AndroidManifest.xml")
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-I", FRAMEWORK,
           "-M", manifest, "-S", os.path.join(basedir, "src/main/res"), "-S", pins]
    for res in lib_res:
        cmd += ["-S", res]
    cmd += ["-F", apk, "-J", gen, "--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)
    os.remove(os.path.join(gen, *APP_PACKAGE.split("."), "R.java"))

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as fh:
        fh.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                 % (manifest, apk, APP_PACKAGE))


if __name__ == "__main__":
    main()
