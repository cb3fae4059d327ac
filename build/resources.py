#!/usr/bin/env python3
"""Unpacks the library AARs onto the class path and links the app's resources with Debian's aapt2.

Arguments: <basedir> <file listing the AAR paths> <android-all jar>. Writes target/classes (library
classes), target/generated-sources/aapt (R classes), target/res/resources.ap_ and the Robolectric
test config.
"""
import os, re, shutil, subprocess, sys, zipfile

base, aar_list, android_all = sys.argv[1:4]
target = os.path.join(base, "target")
work = os.path.join(target, "res")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "aapt")
framework = "/usr/share/android-framework-res/framework-res.apk"
for d in (work, classes, gen, os.path.join(work, "flat")):
    os.makedirs(d, exist_ok=True)

def run(*cmd):
    subprocess.run(cmd, check=True)

def unzip_classes(jar):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if (n.endswith("/") or n.endswith("module-info.class") or n.startswith("META-INF/versions/")
                    or re.match(r"META-INF/[^/]*\.(SF|RSA|DSA|EC)$", n)):
                continue
            z.extract(n, classes)

def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None

aars = [p for p in open(aar_list).read().strip().split(os.pathsep) if p.endswith(".aar")]
libs = []  # (name, dir, package)
for aar in aars:
    name = os.path.basename(aar)[:-4]
    out = os.path.join(work, "aar", name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    lib_dir = os.path.join(out, "libs")
    jars = [os.path.join(lib_dir, j) for j in sorted(os.listdir(lib_dir))] if os.path.isdir(lib_dir) else []
    for jar in [os.path.join(out, "classes.jar")] + jars:
        if os.path.isfile(jar):
            unzip_classes(jar)
    manifest = os.path.join(out, "AndroidManifest.xml")
    libs.append((name, out, manifest_package(manifest) if os.path.isfile(manifest) else None))

# Framework resources newer than API 29 that the libraries reference get a small supplement.
dump = subprocess.run(["aapt2", "dump", "resources", framework], capture_output=True, text=True).stdout
known = set(re.findall(r"resource 0x01[0-9a-f]{6} (\w+/\w+)", dump))
wanted = set()
for name, out, _ in libs:
    res = os.path.join(out, "res")
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith(".xml"):
                text = open(os.path.join(root, f), encoding="utf-8", errors="replace").read()
                for t, n in re.findall(r"@android:(attr|color)/(\w+)", text) + re.findall(r"\?android:(attr)/(\w+)", text):
                    wanted.add(t + "/" + n)
                for n in re.findall(r'name="android:(\w+)"', text):
                    wanted.add("attr/" + n)
missing = sorted(w for w in wanted if w not in known)
supplement = os.path.join(work, "supplement.apk")
if missing:
    javap = subprocess.run(["javap", "-constants", "-cp", android_all, "android.R$attr", "android.R$color"],
                           capture_output=True, text=True).stdout
    ids, cls = {}, None
    for line in javap.splitlines():
        m = re.match(r".*class android\.R\$(\w+)", line)
        if m:
            cls = m.group(1)
        m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
        if m and cls:
            ids[cls + "/" + m.group(1)] = int(m.group(2)) & 0xffffffff
    sup = os.path.join(work, "supplement")
    shutil.rmtree(sup, ignore_errors=True)
    os.makedirs(os.path.join(sup, "res", "values"))
    with open(os.path.join(sup, "res", "values", "values.xml"), "w") as f:
        f.write("<resources>\n")
        for w in missing:
            if w not in ids:
                continue
            t, n = w.split("/")
            if t == "attr":
                f.write(f'  <attr name="{n}" format="color|reference|float|dimension|integer|boolean|string|enum|flags"/>\n')
            else:
                f.write(f'  <color name="{n}">#ff000000</color>\n')
            f.write(f'  <public type="{t}" name="{n}" id="0x{ids[w]:08x}"/>\n')
        f.write("</resources>\n")
    with open(os.path.join(sup, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run("aapt2", "compile", "--dir", os.path.join(sup, "res"), "-o", os.path.join(sup, "s.zip"))
    run("aapt2", "link", "-x", "--manifest", os.path.join(sup, "AndroidManifest.xml"), "-I", framework,
        "-o", supplement, os.path.join(sup, "s.zip"))

flats = []
for name, out, _ in libs:
    res = os.path.join(out, "res")
    if os.path.isdir(res) and os.listdir(res):
        flat = os.path.join(work, "flat", name + ".zip")
        if not os.path.isfile(flat):
            run("aapt2", "compile", "--no-crunch", "--dir", res, "-o", flat)
        flats.append(flat)
app_flat = os.path.join(work, "flat", "app.zip")
if os.path.isfile(app_flat):
    os.remove(app_flat)
run("aapt2", "compile", "--no-crunch", "--dir", os.path.join(base, "src", "main", "res"), "-o", app_flat)

manifest = os.path.join(work, "AndroidManifest.xml")
shutil.copy(os.path.join(base, "src", "main", "AndroidManifest.xml"), manifest)
apk = os.path.join(work, "resources.ap_")
rtxt = os.path.join(work, "R.txt")
cmd = ["aapt2", "link", "-o", apk, "--manifest", manifest, "-I", framework]
if os.path.isfile(supplement):
    cmd += ["-I", supplement]
cmd += ["--auto-add-overlay"]
for flat in reversed(flats):
    cmd += ["-R", flat]
cmd += ["-R", app_flat, "--java", gen, "--custom-package", "com.drabelio", "--output-text-symbols", rtxt]
run(*cmd)

# One R class per library package: the library's symbols with the app's values.
values = {}
for line in open(rtxt):
    parts = line.split(" ", 3)
    values[(parts[1], parts[2])] = line
for name, out, package in libs:
    lib_r = os.path.join(out, "R.txt")
    if not package or package == "com.drabelio" or not os.path.isfile(lib_r):
        continue
    groups = {}
    for line in open(lib_r):
        parts = line.split(" ", 3)
        if len(parts) < 3 or (parts[1], parts[2]) not in values:
            continue
        kind, typ, sym, val = values[(parts[1], parts[2])].rstrip("\n").split(" ", 3)
        decl = (f"public static final int[] {sym} = {{ {val.strip('{} ')} }};" if kind == "int[]"
                else f"public static final int {sym} = {val};")
        groups.setdefault(typ, []).append(decl)
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write(f"package {package};\n\npublic final class R {{\n")
        for typ, decls in groups.items():
            f.write(f"  public static final class {typ} {{\n")
            f.writelines(f"    {d}\n" for d in decls)
            f.write("  }\n")
        f.write("}\n")

config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n"
            "android_custom_package=com.drabelio\n")
