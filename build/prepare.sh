#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root, after the AARs are copied into target/aar-files.
#  1. target/build-src: src/main/java and stubs/libs/, less the first-commit files that are not built yet ($1, from pom.xml).
#  2. Each AAR's classes.jar (and libs/*.jar) unpacked into target/classes, where both compilers and the tests find them.
#  3. The resource package (target/resources.ap_) made by Debian's aapt, R classes from its symbols, and the
#     com/android/tools/test_config.properties that tells Robolectric where they are.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
unbuilt=$(echo "${1:-}" | tr -s ' \t' '\n\n' | sed '/^$/d')

# 1. sources
rm -rf "$T/build-src"
mkdir -p "$T/build-src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | sort > "$T/all-sources.txt"
echo "$unbuilt" | sort > "$T/unbuilt.txt"
comm -23 "$T/all-sources.txt" "$T/unbuilt.txt" > "$T/built-sources.txt"
(cd src/main/java && xargs -r cp --parents -t "../../../$T/build-src") < "$T/built-sources.txt"
if [ -d stubs/libs ]; then cp -r stubs/libs/. "$T/build-src/"; fi

# 2. AAR classes
mkdir -p "$T/classes" "$T/aar"
stamp="$T/aar/.unpacked"
if [ ! -f "$stamp" ] || [ -n "$(find "$T/aar-files" -name '*.aar' -newer "$stamp" -print -quit)" ]; then
  rm -rf "$T"/aar/*/
  for aar in "$T"/aar-files/*.aar; do
    dir="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null || true
    if [ -d "$dir/res" ]; then
      # aapt (v1) and the API 29 framework here read these AARs with six changes: folders for API 30 and
      # later go (their framework names are unknown here, and the older folders serve); core 1.7+ names
      # android:lStar (API 31) in a styleable; <id> tags become <item type="id">; a framework attribute
      # named in a styleable loses the format that it may not redefine; a fraction dimen is written as an
      # <item type="dimen">; a layout's id named before it is defined is written "@+id/".
      find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -e '/<attr name="android:lStar"\/>/d' \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$T/classes" || [ $? -eq 11 ]; fi
      # Kotlin finds a library's top-level functions (viewModelScope, liveData, ...) through its module file
      if [ -f "$jar" ]; then unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true; fi
    done
  done
  touch "$stamp"
fi

# 3. resources
res_args=()
for dir in "$T"/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
rm -rf "$T/generated-sources/r" "$T/r-symbols"
mkdir -p "$T/generated-sources/r" "$T/r-symbols"
# the app's assets over the AARs' ones (threetenabp's time-zone rules, read at the start)
rm -rf "$T/assets"
mkdir -p "$T/assets"
for dir in "$T"/aar/*/ src/main/; do
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$T/assets/"; fi
done
assets=(-A "$T/assets")
aapt package -f --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -F "$T/resources.ap_" -J "$T/r-symbols" --output-text-symbols "$T/r-symbols"
python3 build/r_classes.py "$T/r-symbols/R.txt" "$T/generated-sources/r" \
  com.calravel:com.calravel.commons:com.calravel.player "$T"/aar/*/

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.calravel
EOF
