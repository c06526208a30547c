#!/bin/bash
# The start: boots the app under Robolectric (its host here), opens the launcher activity (or
# --open ACTIVITY [--extras k=v,...]) and plays the steps file, printing each screen (README).
# usage: ./start.sh [--data DIR] [--shots DIR] [--open ACTIVITY] [--extras K=V,...] [STEPS-FILE]
set -e
cd "$(dirname "$0")"
args=(-Dhelpline.data="$PWD/helpline-data" -Dstart.shots="$PWD/shots")
while [ $# -gt 0 ]; do
    case "$1" in
        --data) args+=(-Dhelpline.data="$(realpath "$2")"); shift 2 ;;
        --shots) args+=(-Dstart.shots="$(realpath -m "$2")"); shift 2 ;;
        --open) args+=(-Dstart.open="$2"); shift 2 ;;
        --extras) args+=(-Dstart.extras="$2"); shift 2 ;;
        *) args+=(-Dstart.steps="$(realpath "$1")"); shift ;;
    esac
done
[ -n "$HELPLINE_ACCOUNT_EMAIL" ] && args+=(-Dhelpline.account.email="$HELPLINE_ACCOUNT_EMAIL")
[ -n "$HELPLINE_ACCOUNT_NAME" ] && args+=(-Dhelpline.account.name="$HELPLINE_ACCOUNT_NAME")
[ -n "$HELPLINE_ACCOUNT_PHOTO" ] && args+=(-Dhelpline.account.photo="$HELPLINE_ACCOUNT_PHOTO")
[ -f app/target/resources.ap_ ] || mvn -B -q -ntp install -DskipTests
mvn -B -q -ntp -pl app -am surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "${args[@]}"
