#!/usr/bin/env bash
# Called by the Maven build (pom.xml, generate-sources) in target/: unpacks each AAR that
# target/aars holds, puts its classes on the class path (the test-only ones that Robolectric
# brings, androidx.test, on the test class path), and links its resources with the app's by
# aapt, which writes R for the app and each library and the resource apk that Robolectric reads,
# with every asset stored uncompressed (AssetManager.openFd needs that).
# Usage: link-resources.sh <framework-res.apk>
set -e
app=..
rm -rf aar generated-sources/r
mkdir -p aar generated-sources/r classes test-classes
res=()
packages=
for aar in aars/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  case $dir in aar/androidx.test*) out=test-classes ;; *) out=classes ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out"; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages="$packages:$(grep -o 'package="[^"]*' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M $app/src/main/AndroidManifest.xml -I "$1" \
  -S $app/src/main/res "${res[@]}" -A $app/src/main/assets -0 "" \
  -J generated-sources/r --extra-packages "${packages#:}" -F resources.apk
