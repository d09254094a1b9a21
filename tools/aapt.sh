#!/usr/bin/env bash
# Does for Maven what Android's build does with the AARs: unpacks each AAR that
# maven-dependency-plugin copied to target/aars, puts its classes in target/classes, runs aapt once
# over the SDK's and the AARs' resources (R.java for the SDK and every AAR package, and a resource
# apk), and writes the test_config.properties that Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$root/target
main=$root/src/main
res=(-S "$main/res")
pkgs=()
mkdir -p "$out/classes" "$out/generated-sources/aapt" "$out/test-classes/com/android/tools"
for aar in "$out"/aars/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$dir/res" ]; then
    # aapt 1 refuses a format on an <attr> that re-declares one of android's attributes.
    find "$dir/res" -name '*.xml' -path '*/values*' \
      -exec sed -i -E 's/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
    res+=(-S "$dir/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -J "$out/generated-sources/aapt" -F "$out/vocalize.ap_"
cat >"$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$out/vocalize.ap_
android_custom_package=com.selraria.vocalize
EOF
