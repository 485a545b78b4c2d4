#!/usr/bin/env python3
"""Writes the R classes from aapt's symbol table, as Android's build does.

usage: r_classes.py R.txt OUT_DIR APP_PACKAGES AAR_DIR...
The app's packages (colon-separated) get every symbol; each AAR's package gets the symbols of its
own R.txt, with the ids of the app's table. A styleable index of a framework attribute that the
framework here lacks (android:lStar) takes the index of the library's attribute of the same name.
"""
import os
import re
import sys


def read_symbols(path):
    table = {}  # (type, name) -> (java type, value)
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_r(out_dir, package, symbols):
    by_type = {}
    for (typ, name), (jtype, value) in symbols.items():
        by_type.setdefault(typ, []).append((name, jtype, value))
    path = os.path.join(out_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write(f"package {package};\n\npublic final class R {{\n")
        for typ in sorted(by_type):
            f.write(f"  public static final class {typ} {{\n")
            for name, jtype, value in sorted(by_type[typ]):
                if jtype == "int[]":
                    value = "{ " + value.strip("{} ").rstrip(",") + " }"
                f.write(f"    public static final {jtype} {name} = {value};\n")
            f.write("  }\n")
        f.write("}\n")


def main():
    app = read_symbols(sys.argv[1])
    out_dir = sys.argv[2]
    for package in sys.argv[3].split(":"):
        write_r(out_dir, package, app)
    packages = {}
    for aar in sys.argv[4:]:
        manifest = os.path.join(aar, "AndroidManifest.xml")
        rtxt = os.path.join(aar, "R.txt")
        if not (os.path.exists(manifest) and os.path.exists(rtxt)):
            continue
        m = re.search(r'package="([^"]+)"', open(manifest).read())
        if not m:
            continue
        symbols = packages.setdefault(m.group(1), {})
        for key in read_symbols(rtxt):
            if key in app:
                symbols[key] = app[key]
            elif key[0] == "styleable" and "_android_" in key[1]:
                alias = (key[0], key[1].replace("_android_", "_"))
                if alias in app:
                    symbols[key] = app[alias]
    for package, symbols in packages.items():
        if symbols:
            write_r(out_dir, package, symbols)


main()
