#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <build>/aar, puts their classes on the class path and
# makes R and the resource table with Debian's aapt (see README).
set -euo pipefail
build=$(cd "$1" && pwd)
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$build/classes" "$build/generated-sources/r" "$build/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$build"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$build/aar-x/$name"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case "$name" in
    monitor-*|espresso-*) unzip -qo "$dir/classes.jar" -d "$build/test-classes" -x 'META-INF/*'; continue ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$build/classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$build/generated-sources/r" \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" -S "$top/stubs/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$build/app.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$build/app.ap_" "$top/src/main/AndroidManifest.xml" \
  > "$build/test-classes/com/android/tools/test_config.properties"
