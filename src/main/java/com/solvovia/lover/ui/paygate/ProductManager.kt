/*
 * Turns a list of store subscriptions into a map keyed by plan type (week, month, year, trial),
 * with the SKU rules chosen by which build's application ID is running. The plan-type keys are
 * short suffix strings held as object properties. WEEK, YEAR and TRIAL can be read from outside,
 * so callers can look plans up in the returned map, while MONTH stays private.
 */
package com.solvovia.lover.ui.paygate

import com.solvovia.lover.BuildConfig
import io.privivex.kit.businesslogic.model.Subscription

object ProductManager {

    private var TAG: String = ProductManager::class.java.simpleName

    private var LOVR_APPLICATION_ID = "com.solvovia.lover"
    private var PURE_APPLICATION_ID = "com.getpure.pure"

    fun convertToMap(list: List<Subscription>): Map<String, Subscription> {
        val map = HashMap<String, Subscription>()

        // Compared against the build's APPLICATION_ID, so only one branch runs per build; a build
        // matching neither ID gets an empty map.
        if (LOVR_APPLICATION_ID == BuildConfig.APPLICATION_ID) {
            for (sub in list) {
                when (sub.sku) {
                    LOVR_WEEK -> map[WEEK] = sub
                    LOVR_MONTH -> map[MONTH] = sub
                    LOVR_YEAR -> map[YEAR] = sub
                    LOVR_TRIAL -> map[TRIAL] = sub
                }
            }
        } else if (PURE_APPLICATION_ID == BuildConfig.APPLICATION_ID) {
            for (sub in list) {
                if (sub.sku == PURE_2017_WEEK) {
                    map[WEEK] = sub
                } else if (sub.sku.endsWith(MONTH) || sub.sku == PURE_MONTH) {
                    map[MONTH] = sub
                } else if (sub.sku == PURE_2017_ANNUAL) {
                    map[YEAR] = sub
                } else if (sub.sku == PURE_2017_MONTH_TRIAL) {
                    map[TRIAL] = sub
                }
            }
        }
        return map
    }

    var WEEK: String = "_ws"
        private set

    private var MONTH: String = "_ms"

    private val _3_MONTH: String = "_3ms"

    var YEAR: String = "_ys"
        private set

    var TRIAL: String = "_mts"
        private set

    private var LOVR_TRIAL = "com.solvovia.lover.monthly.trial_19.99_mts"
    private var LOVR_WEEK = "com.solvovia.lover.weekly_4.99_ws"
    private var LOVR_MONTH = "com.solvovia.lover.monthly_11.99_ms"
    private var LOVR_YEAR = "com.solvovia.lover.annual_29.99_ys"

    private val PURE_WEEK = "android.weekly_subscription_4.99"
    private var PURE_MONTH = "android.monthly_subscription_11.99"
    private val PURE_YEAR = "android.yearly_subscription_29.99"

    private val PURE_TRIAL_1 = "android.monthly_subscription_19.99_trial"
    private val PURE_TRIAL_2 = "android.monthly_subscription_24.99_trial"
    private val PURE_TRIAL_3 = "android.monthly_subscription_9.99_trial"
    private val PURE_TRIAL_4 = "android.monthly_subscription_29.99_trial"

    private var PURE_2017_WEEK = "android.weekly_subscription_5.99"
    private var PURE_2017_MONTH_TRIAL = "android.monthly_trial_subscription_24.99"
    private val PURE_2017_3_MONTH = "android.3month_subscription"
    private var PURE_2017_ANNUAL = "android.annual_subscription_35.99"
}
