#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that dependency:copy-dependencies put in
# target/aars, puts their classes in target/classes, runs Debian's aapt over the app's resources
# and theirs (R classes, resources apk) and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/android/assets" "$t/test-classes/com/android/tools"
res_args=(-S "$root/src/main/res")
packages=()
for aar in $(find "$t/aars" -name '*.aar' | sort); do
  rel=${aar#"$t"/aars/}
  dir=$t/aar/${rel//\//_}
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$lib" ] && (cd "$t/classes" && jar xf "$lib")
  done
  if [ -d "$dir/res/values" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
rm -rf "$t/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -A "$t/android/assets" "${res_args[@]}" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/android/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/android/resources.ap_
android_custom_package=evrarix.mp3musicdownloader
PROPS
