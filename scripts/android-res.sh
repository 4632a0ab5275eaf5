#!/usr/bin/env bash
# Unpacks the AARs onto the class path and makes R and the resource apk with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-x
pkgs=com.pelbelia.common:com.pelbelia.video
res=()
unpack() { # $1 aar, $2 classes dir
  local d=$t/aar-x/$(basename "$1" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
}
for a in $t/aar/*.aar; do unpack "$a" $t/classes; done
for a in $t/aar-test/*.aar; do [ -f "$a" ] && unpack "$a" $t/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets -J $t/generated-sources/r --extra-packages "$pkgs" -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_custom_package=com.pelbelia.main
P
