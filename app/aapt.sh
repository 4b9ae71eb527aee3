#!/usr/bin/env bash
# Makes R (final ids) for the app, the other R packages its code imports and each AAR,
# and the resource package that Robolectric loads.  Args: <src/main> <unzipped AARs> <target>
set -euo pipefail
main=$1; aars=$2; out=$3
mkdir -p "$out/src"
res=(-S "$main/res"); pkgs=(com.lantero.game com.lanrenia.gamebox com.cmcm.cmgame)
for d in "$aars"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/src" -F "$out/resources.ap_" \
  --extra-packages "$extra"
