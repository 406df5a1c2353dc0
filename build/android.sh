#!/usr/bin/env bash
# Android build steps that Maven has no plug-in for, run in generate-sources:
# unpacks the AARs that the dependency plug-in copied to target/aar and puts their classes into
# target/classes, which is on the compile and test class paths (Maven puts no AAR on a class
# path), and has Debian's aapt make the R classes (for the app, the packages the code imports R
# from and every AAR with resources) and the resource apk that Robolectric loads, with the assets
# of src/main/assets and localization.zip, zipped from src/main/localization.
set -euo pipefail
cd "$(dirname "$0")/.."

framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "android.sh: $framework is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

classes=target/classes
rm -rf target/generated-sources/r
mkdir -p "$classes" target/generated-sources/r

res=(-S src/main/res)
packages=(de.syritia.blaetterkatalog.xcore.android
          de.syritia.blaetterkatalog.android.codebase.app
          de.syritia.blaetterkatalog.android.codebase.module.shelf
          de.syritia.blaetterkatalog.android.cfl
          de.syritia.blaetterkatalog.android.gcm
          de.syritia.blaetterkatalog.trackingmodule)
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

rm -rf target/assets
cp -r src/main/assets target/assets
jar --create --no-manifest --file target/assets/localization.zip -C src/main/localization .
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" -A target/assets \
    -I "$framework" -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$extra"
