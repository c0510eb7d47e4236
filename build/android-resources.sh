#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the classes of the AARs that Maven copied to target/aar onto
# the class paths, then compiles the app's resources with the libraries' ones through Debian's aapt
# into the R classes and the resource apk that Robolectric loads.
set -euo pipefail
t=target
rm -rf "$t/aar/unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar/unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
packages=()
for aar in "$t"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/unpacked/$name"
    unzip -qo "$aar" -d "$dir"
    # AARs that only the tests need (Robolectric's) go to the test class path
    dest="$t/classes"
    [ -f "$t/aar/main/$name.aar" ] || dest="$t/test-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        # android.support.transition's R is one of the app's sources
        [ "$package" = android.support.transition ] || packages+=("$package")
    fi
done
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.apk"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.apk" \
    > "$t/test-classes/com/android/tools/test_config.properties"
