#!/usr/bin/env bash
# Build step (generate-sources): jetifies the support-library AARs, unpacks every AAR, puts their
# classes on the class paths, and runs Debian's aapt to make R.java and the resource APK.
# Args: <target dir> <jetifier class path> <framework-res.apk>
set -euo pipefail
target=$1; jetifier_cp=$2; framework=$3
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars

support=$(find "$aars/main" -name '*.aar' | grep -E '/(com/afollestad|me/zhanghai|com/squareup/picasso|com/makeramen)/' || true)
[ -z "$support" ] || java -cp "$jetifier_cp" "$root/build/Jetify.java" $support

unpack() { # <aar dir> <class output dir>
    mkdir -p "$2"
    for aar in $(find "$1" -name '*.aar' | sort); do
        dir=${aar%.aar}
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" 
        done
        if [ -d "$dir/res" ]; then # aapt2 syntax that aapt v1 rejects
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
    done
}
unpack "$aars/main" "$target/classes"
[ -d "$aars/test" ] && unpack "$aars/test" "$target/test-classes"

res_args=(-S "$root/src/main/res")
packages=()
for dir in $(find "$aars/main" -mindepth 1 -type d -name res | sort); do
    [ -n "$(ls -A "$dir")" ] || continue
    res_args+=(-S "$dir")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$dir")/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r"
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
