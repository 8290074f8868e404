#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, generates R with Debian's aapt
# and writes the resource config Robolectric reads.  Args: <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
aars=$target/aars
gen=$target/generated-sources/aapt
mkdir -p "$gen" "$target/classes" "$target/test-aar-classes" "$target/test-classes/com/android/tools"
res_args=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "$aars/$name" && mkdir -p "$aars/$name"
    unzip -q -o "$aar" -d "$aars/$name"
    case "$name" in monitor|espresso-idling-resource) dest=$target/test-aar-classes ;; *) dest=$target/classes ;; esac
    [ -f "$aars/$name/classes.jar" ] && unzip -q -o "$aars/$name/classes.jar" -d "$dest" -x 'META-INF/*'
    case "$name" in core|recyclerview|glide) res_args+=(-S "$aars/$name/res") ;; esac
done
aapt package -f -m --auto-add-overlay --extra-packages androidx.core:androidx.recyclerview:com.bumptech.glide \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -I "$framework" \
    -J "$gen" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.msb.xiaomisdk
PROPS
