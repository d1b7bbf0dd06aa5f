#!/usr/bin/env bash
# Android build step for Maven. Unpacks the Android libraries (aar) that maven-dependency-plugin
# copied to target/aar, puts their classes where javac and the tests find them, and has aapt make
# R (for the app and each library package) and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aar/*.aar; do
    d="$t/aar/$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    # Robolectric's androidx.test libraries are for the tests alone.
    case "$aar" in *androidx.test*) out="$t/test-classes" ;; *) out="$t/classes" ;; esac
    mkdir -p "$out"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    rm -rf "$out/META-INF"
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=tv.galvivex.nigeria
PROPS
