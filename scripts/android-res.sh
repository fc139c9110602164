#!/usr/bin/env bash
# Android build steps Maven has no plugin for: takes classes.jar and res/ out of the support
# library AARs, links the app's res/ with theirs through Debian's aapt (R classes for the app and
# each library package) and writes the config that tells Robolectric where the resources are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/aar-test/*.aar; do
  unzip -q -o -p "$aar" classes.jar > "${aar%-*.aar}.jar"
done
aapt package -f -m --auto-add-overlay -M "$base/AndroidManifest.xml" -S "$base/res" "${res_args[@]}" \
  -A "$base/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solnevik.pandacal
PROPS
