#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs onto the class paths, then lets aapt make R
# for the app and for each library with resources, and the resource apk that Robolectric loads.
# Usage: bash aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2

unpack() { # <folder of .aar files> <classes folder>
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [[ -e $aar ]] || continue
        # a test AAR that the app also uses is already on the app's class path
        [[ $1 != "$target/aars" && -e $target/aars/$(basename "$aar") ]] && continue
        dir="$target/aar/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [[ -e $jar ]]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-aar-classes"

args=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
        args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${args[@]}" -A src/main/assets ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/aapt" -F "$target/app.ap_"
