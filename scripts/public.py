#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every entry of the first commit's id tables
(src/main/java/com/pelnevia/gqm/R$<type>.java) whose resource exists in the given res folders
keeps the table's number. Entries of type id (numbers that the code writes raw) are kept as
they stand in public.xml. Usage: public.py RES [RES...] (the first is the app's own)."""
import os, re, sys

TYPES = ["anim", "attr", "color", "dimen", "drawable", "layout", "raw", "string", "style"]
FILE_TYPES = {"anim", "drawable", "layout", "raw", "color"}
java = "src/main/java/com/pelnevia/gqm"
res_dirs = sys.argv[1:]
out = os.path.join(res_dirs[0], "values", "public.xml")

present = {t: set() for t in TYPES}
for res in res_dirs:
    for d in sorted(os.listdir(res)) if os.path.isdir(res) else []:
        kind = d.split("-")[0]
        for f in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, f)
            if kind in FILE_TYPES and kind != "color" or (kind == "color" and d == "color"):
                present[kind].add(f.split(".")[0])
            if kind == "values" and f.endswith(".xml") and f != "public.xml":
                text = open(path, encoding="utf-8").read()
                for tag, name in re.findall(r'<(string|color|dimen|style|attr|drawable)\s+name="([^"]+)"', text):
                    present[tag].add(name)
                for t, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                    present.setdefault(t, set()).add(name)
                for name, t in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text):
                    present.setdefault(t, set()).add(name)

kept = []
if os.path.exists(out):
    kept = [l.strip() for l in open(out, encoding="utf-8") if 'type="id"' in l]

lines = []
for t in TYPES:
    src = os.path.join(java, "R$%s.java" % t)
    for name, num in re.findall(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', open(src, encoding="utf-8").read()):
        resname = name if t != "style" else name.replace("_", ".")
        if name in present[t] or resname in present[t]:
            lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, resname if resname in present[t] else name, int(num, 0)))
lines += ["    " + l for l in kept]
text = '<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by scripts/public.py from the first commit\'s id tables. -->\n<resources>\n' + "\n".join(lines) + "\n</resources>\n"
if not os.path.exists(out) or open(out, encoding="utf-8").read() != text:
    open(out, "w", encoding="utf-8").write(text)
