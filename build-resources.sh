#!/usr/bin/env bash
# Maven's generate-sources step (see pom.xml): puts the unpacked AARs' classes into target/classes,
# pins the app's resources to the ids of the given R.java, runs Debian's aapt over the app's res and
# every AAR's res, and writes the R classes of the library packages and Robolectric's test config.
# Usage: bash build-resources.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
target=target
res=src/main/res
gen=$target/generated-res
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen/values" "$target/generated-sources/r"

# Library classes: every AAR but the test-only ones (Robolectric's) goes onto the main class path.
extra=()
libres=()
for file in "$target"/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar=$target/aar/$name
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  case $name in monitor|espresso-idling-resource) continue ;; esac
  if [ -f "$aar/classes.jar" ] && [ ! -e "$aar/.unpacked" ]; then
    unzip -qqo "$aar/classes.jar" -x 'META-INF/*' -d "$target/classes"
    for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$target/classes"; done
    touch "$aar/.unpacked"
  fi
  [ -d "$aar/res" ] && libres+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && extra+=("$pkg")
done

# public.xml: each resource that the project defines keeps its id from the given R.java.
python3 - "$res" "$gen/values" <<'EOF'
import os, re, sys
res, out = sys.argv[1], sys.argv[2]
defined = set()
for d in os.listdir(res):
    kind = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        if kind != 'values':
            defined.add((kind, f.split('.')[0]))
            continue
        text = open(os.path.join(res, d, f), encoding='utf-8').read()
        for tag, name in re.findall(r'<(string-array|string|color|style|item type="id")\s[^>]*?name="([^"]+)"', text):
            kind2 = {'string-array': 'array', 'item type="id"': 'id'}.get(tag, tag)
            defined.add((kind2, name.replace('.', '_')))
            if kind2 == 'style':
                defined.add(('style-name', name))
styles = {n.replace('.', '_'): n for k, n in defined if k == 'style-name'}
publics, ids = [], []
kind = None
for line in open('src/main/java/com/ralrario/lietuvaitis/R.java', encoding='utf-8'):
    m = re.search(r'static final class (\w+)', line)
    if m:
        kind = m.group(1)
    m = re.search(r'int (\w+) = (0x[0-9a-f]+);', line)
    if not m:
        continue
    name, value = m.groups()
    if kind == 'id':
        ids.append('    <item type="id" name="%s"/>' % name)
    elif (kind, name) not in defined:
        continue
    publics.append('    <public type="%s" name="%s" id="%s"/>' % (kind, styles.get(name, name), value))
open(os.path.join(out, 'public.xml'), 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(publics))
open(os.path.join(out, 'ids.xml'), 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(ids))
EOF

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S "$res" -S "$gen" "${libres[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")"
# The app's own R is the given src/main/java/.../R.java, with the same ids.
rm -f "$target/generated-sources/r/com/ralrario/lietuvaitis/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.ralrario.lietuvaitis
EOF
