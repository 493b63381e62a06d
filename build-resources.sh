#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR libraries that maven-dependency-plugin copied
# (their classes onto the class path) and compiles the resources with Debian's aapt into R classes
# for the app and every library, and into target/app.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
t=target
res=()
pkgs=()
for kind in main test; do
	out=$t/classes
	[ "$kind" = test ] && out=$t/test-classes
	mkdir -p "$out"
	for aar in "$t/aar/$kind"/*.aar; do
		[ -e "$aar" ] || continue
		d=$t/aar/unpacked/$(basename "$aar" .aar)
		rm -rf "$d" && mkdir -p "$d"
		unzip -q -o "$aar" -d "$d"
		[ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/*'
		if [ "$kind" = main ]; then
			[ -d "$d/res" ] && res+=(-S "$d/res")
			[ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
		fi
	done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay \
	-I /usr/share/android-framework-res/framework-res.apk \
	-M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
	-J $t/generated-sources/r -F $t/app.ap_ \
	--extra-packages "$(IFS=:; echo "${pkgs[*]}")"
