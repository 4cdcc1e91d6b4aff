#!/usr/bin/env bash
# Unpacks the AARs listed in target/aars.txt (Maven's order), patches their resources for
# Debian's aapt (v1), puts their classes into target/classes, then makes R.java for the app,
# com.quasara, gttm.mediastoreutils and every AAR package with resources, and the resource
# package Robolectric reads (target/resources.ap_). $1: the framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/generated-sources/r target/classes
res=(-S src/main/res)
pkgs=com.quasara:gttm.mediastoreutils
n=100
for aar in $(tr ':' ' ' < target/aars.txt); do
    dir=target/aar/$n-$(basename "$aar" .aar)
    n=$((n + 1))
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    [ -d "$dir/res" ] || continue
    find "$dir/res" -name '*.xml' -path '*/values*' -exec perl -pi -e \
        's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
         s{<attr\b[^>]*name="android:[^>]*>}{(my $t = $&) =~ s/\s+format="[^"]*"//; $t}ge' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I "$1" "${res[@]}" -A src/main/assets -J target/generated-sources/r \
    --extra-packages "$pkgs" -F target/resources.ap_
