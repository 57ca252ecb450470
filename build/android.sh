#!/usr/bin/env bash
# Build step run by maven-antrun in generate-sources: Maven puts no AAR on a class path, so this
# unpacks the AARs copied to target/aar/{main,test} (classes into target/classes or
# target/test-classes), then makes R and target/resources.ap_ with Debian's aapt from the app's
# resources and those of the AARs.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/aar/unpacked"
res=() pkgs=()
for scope in main test; do
  [ -d "$t/aar/$scope" ] || continue
  dest=$t/classes; [ "$scope" = test ] && dest=$t/test-classes
  while IFS= read -r aar; do
    # The test copy also lists the main AARs; those are unpacked once, with main.
    [ "$scope" = test ] && [ -f "$t/aar/main/${aar#"$t/aar/test/"}" ] && continue
    dir=$t/aar/unpacked/$(echo "$aar" | sed 's#^.*/aar/##; s#/#_#g')
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # unzip exits 11 when a classes.jar holds nothing but META-INF.
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done < <(find "$t/aar/$scope" -name '*.aar' | sort)
done
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -I "$framework" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${extra[@]}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
