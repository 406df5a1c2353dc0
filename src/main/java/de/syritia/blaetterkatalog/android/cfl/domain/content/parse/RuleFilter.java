/*
 * Applies a feed source's text modifiers to a string, keeping only those whose type is among the
 * requested types, and emits the result as a Single.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier.ModifierType;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class RuleFilter {
    public Single<String> applyRules(final String text, final FeedSource source, final ModifierType... types) {
        // Empty text, a missing source, a source with no modifiers, or no requested types skip all
        // work and emit the input as is.
        if ((StringUtils.isEmpty(text) || (source == null) || (source.getModifiers().size() == 0) || (types == null) || (types.length == 0))) {
            return Single.just(text);
        }

        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String currentText = text;

                // Modifiers run in the source's list order, each on the previous output; with
                // modifiers A(X), B(Y), C(X) and types X only, the result is C(A(text)).
                for (TextModifier currentModifier : source.getModifiers()) {
                    if (matchesAny(currentModifier.getType(), types)) {
                        currentText = currentModifier.apply(currentText);
                    }
                }

                emitter.onSuccess(currentText);
            }
        });
    }

    /**
     * Linear scan; a null modifier type never matches, so such a modifier is skipped.
     */
    private boolean matchesAny(ModifierType currentType, ModifierType[] matchingTypes) {
        if ((currentType == null) || (matchingTypes == null) || (matchingTypes.length == 0)) {
            return false;
        }

        boolean found = false;
        for (ModifierType currentMatchingType : matchingTypes) {
            if (currentType.equals(currentMatchingType)) {
                found = true;
                break;
            }
        }
        return found;
    }
}
