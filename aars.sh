#!/bin/bash
# Run by Maven: puts the classes of the AARs in target/aar on the class path and makes R with aapt.
set -e
cd target
rm -rf aarx r && mkdir -p aarx classes r
res=() pkgs=()
for a in aar/*.aar; do
  d=aarx/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d classes
    unzip -Z1 "$j" | grep -v META-INF | grep 'class$' >> aarx/list || true
  done
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v{30..40}
    find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g; /<attr name="android:lStar"/d' {} +
    res+=(-S "$d/res")
    pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
  fi
done
dup=$(sort aarx/list | uniq -d | head)
[ -z "$dup" ] || { echo "classes found in two AARs: $dup"; exit 1; }
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J r -F resources.ap_
javac -nowarn -d classes $(find r -name '*.java')
