#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR that copy-dependencies put in
# target/aars, puts its classes into target/classes, and compiles src/main/res with the AARs'
# resources through Debian's aapt into target/resources.ap_ (read by Robolectric) and the
# libraries' R classes (target/generated-sources/aapt). The app's own R files stay as committed.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
target=target
gen=$target/generated-sources/aapt
rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$gen" "$target/classes"

res_args=()
packages=()
for aar in "$target"/aars/*/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 reads neither aapt2's <id name=".."/> nor android:lStar (API 31).
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/android:lStar/d' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$target/resources.ap_"

# The committed R files stay; aapt's copies of them go.
(cd src/main/java && find . -name R.java) | while read -r r; do rm -f "$gen/$r"; done
# androidx.core reads ColorStateListItem_android_lStar on API 31+.
core_r=$gen/androidx/core/R.java
if [ -f "$core_r" ]; then
  sed -i 's#^\(\s*\)public static final int ColorStateListItem_lStar\s*=\s*\([0-9]*\);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' "$core_r"
fi
