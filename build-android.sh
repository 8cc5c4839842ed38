#!/usr/bin/env bash
# Runs in generate-sources: unpacks the aars that Maven copied to target/aar-files (their classes go to
# target/classes, test-scope ones to target/test-classes), then one aapt run writes R.java for the app and
# every aar package, and the resources apk that Robolectric loads (test_config.properties).
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"
res_args=()
packages=()
for scope_dir in "$target"/aar-files/*; do
    [ -d "$scope_dir" ] || continue
    out="$target/classes"
    [ "$(basename "$scope_dir")" = test ] && out="$target/test-classes"
    for aar in "$scope_dir"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
            done
        fi
        if [ "$out" = "$target/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" "${extra[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.brilenex.cityline
PROPS
