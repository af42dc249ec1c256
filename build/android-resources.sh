#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, makes R.java and the
# resource apk with aapt, and writes the file through which Robolectric finds them.
# Usage: android-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  # Robolectric's own test AARs go on the test class path only.
  case "$name" in androidx.test*) out="$target/test-classes" ;; *) out="$target/classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" || [ $? -eq 11 ]; fi
  done
  # A library whose classes read its own R needs its resources and package in aapt. The app uses only
  # RoundedDrawable of the rounded-image library, which reads none; its styleable would replace the app's own.
  if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ] && [ "$name" != com.makeramen.roundedimageview ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} -A src/main/assets \
  -I "$framework" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.talravo.movie
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
PROPS
