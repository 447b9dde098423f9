/*
 * Reads feature flags from a server features response and saves chosen ones as booleans in the
 * app's default shared preferences. storeFeatureToggles is the entry point: it pulls out the
 * nested ladies map and hands it to handleLadiesFeatureToggle, and it stores the purchase-proposal
 * flag directly, with both paths ending in storeFeatureToggleValue. Keys missing from the response
 * leave any stored value untouched.
 */
package io.privivex.kit.businesslogic.features

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import io.privivex.model.responses.FeaturesRESP
import io.privivex.utils.logging.Log

class FeatureToggles {

    companion object {
        val TAG: String = FeatureToggles::class.java.simpleName

        var FEAT_FIRST_REQUEST_IMG_CLEARED = "first_request_img_cleared"
            private set
        var FEAT_FIRST_REQUEST_USED = "first_request_used"
            private set
        var FEAT_LADIES_FIRST = "ladies_first"
            private set
        var FEAT_LADIES_IMMED_REQUEST = "immediately_ladies_request"
            private set
        var FEAT_PURCHASE_PROPOSAL = "paygateFirst"
            private set
        var FEAT_PURCHASE_PROPOSAL_VIEWED = "paygate_first_viewed"
            private set

        var USER_WAS_IN_LADIES_FIRST = "user_was_in_ladies_first"
            private set

        fun storeFeatureToggles(activity: Activity, response: FeaturesRESP) {
            val map = response.getFeatures()
            Log.d(TAG, "Got features: " + map)

            if (map.containsKey(FEAT_LADIES_IMMED_REQUEST)) {
                // The nested value must be a map; any other type, or a null, makes this cast
                // throw, and only its ladies_first entry is read.
                val ladiesMap =  map[FEAT_LADIES_IMMED_REQUEST] as Map<*, *>

                handleLadiesFeatureToggle(activity, ladiesMap)
                Log.d(TAG, "Ladies value: " + map[FEAT_LADIES_IMMED_REQUEST])
            }

            if (map.containsKey(FEAT_PURCHASE_PROPOSAL)) {
                // Same rule as above: a non-Boolean or null value throws here.
                val purchaseFirstEnabled = map[FEAT_PURCHASE_PROPOSAL] as Boolean
                storeFeatureToggleValue(activity, FEAT_PURCHASE_PROPOSAL, purchaseFirstEnabled)
                Log.d(TAG, "Purchases value: " + map[FEAT_PURCHASE_PROPOSAL])
            }
        }

        fun handleLadiesFeatureToggle(context: Context, ladiesFeature: Map<*, *>) {
            if (ladiesFeature.containsKey(FEAT_LADIES_FIRST)) {
                val value = ladiesFeature[FEAT_LADIES_FIRST] as Boolean
                storeFeatureToggleValue(context, FEAT_LADIES_FIRST, value)
            }
        }

        fun storeFeatureToggleValue(context: Context, key: String, value: Boolean) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = preferences.edit()
            // The stored key is the package name plus the toggle name, e.g.
            // "com.solvovia.lover" + "ladies_first". Readers must build the same prefixed key.
            editor.putBoolean(context.packageName + key, value)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so later reads in this process see the new value.
            editor.apply()
        }
    }
}
