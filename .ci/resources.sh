#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): puts the unpacked AARs' classes into
# target/classes, runs Debian's aapt over the app's and the AARs' resources (R sources and the
# resource apk), and writes the test_config.properties that points Robolectric at them.
set -euo pipefail
target=${1:-target}
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
base=$(pwd)
case "$target" in /*) ;; *) target=$base/$target ;; esac
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools" src/main/assets
res_args=(-S src/main/res)
packages=()
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -q -o "$file" -d "$aar"
  if [ -f "$aar/classes.jar" ] && [ ! -f "$aar/.classes-unpacked" ]; then
    unzip -q -o "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d "$target/classes" -x 'META-INF/*'; done
    touch "$aar/.classes-unpacked"
  fi
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$framework" ${extra:+--extra-packages "$extra"} -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=de.velleren.connected
PROPS
