#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (target/aars.txt) and makes R with Debian's aapt.
# $1: the framework resources aapt links against.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=(-S src/main/res); pkgs=()
for aar in $(grep -oE '/[^ ]+\.aar' "$t/aars.txt"); do
  d="$t/aar/$(basename "$aar" .aar)"
  if [ ! -f "$d/.unpacked" ]; then
    unzip -qo "$aar" -d "$d"
    out="$t/classes"; grep -qE ":aar:[^ ]*:test:$aar" "$t/aars.txt" && out="$t/test-classes"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res"); pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" "${res[@]}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
mkdir -p "$t/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.welvemex\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
