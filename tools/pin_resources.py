#!/usr/bin/env python3
"""Copies src/main/res to target/res and pins every resource defined there to the id that the first
commit's R.java gives it (values/zz_public.xml), declaring each R.id name as an id item (values/zz_ids.xml).

Usage: pin_resources.py <R.java> <res dir> <output res dir>
"""
import os, re, shutil, sys

r_java, src, out = sys.argv[1:4]
ids = {}
kind = None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = int(m.group(2))

shutil.rmtree(out, ignore_errors=True)
shutil.copytree(src, out)

defined = set()
value_tags = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'array': 'array',
              'string-array': 'array', 'integer-array': 'array', 'attr': 'attr', 'declare-styleable': None}
for folder in os.listdir(out):
    kind = folder.split('-')[0]
    for name in os.listdir(os.path.join(out, folder)):
        path = os.path.join(out, folder, name)
        if kind == 'values':
            text = open(path, encoding='utf-8').read()
            for tag, name_ in re.findall(r'<([\w-]+)\s+[^>]*?name="([^"]+)"', text):
                if tag == 'item':
                    m = re.search(r'<item\s+[^>]*type="(\w+)"[^>]*name="%s"|<item\s+[^>]*name="%s"[^>]*type="(\w+)"'
                                  % (re.escape(name_), re.escape(name_)), text)
                    if m:
                        defined.add((m.group(1) or m.group(2), name_))
                elif value_tags.get(tag):
                    defined.add((value_tags[tag], name_))
        else:
            defined.add((kind, name.split('.')[0]))

values = os.path.join(out, 'values')
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, 'zz_ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name) in sorted(ids):
        if kind == 'id' and (kind, name) not in defined:
            f.write('    <item type="id" name="%s"/>\n' % name)
            defined.add((kind, name))
    f.write('</resources>\n')
with open(os.path.join(values, 'zz_public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), value in sorted(ids.items(), key=lambda kv: kv[1]):
        if (kind, name) in defined:
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
    f.write('</resources>\n')
