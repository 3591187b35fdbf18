/*
 * enqueue packs a boost purchase's token, sku, package name and performance id into a one-time
 * WorkManager request that waits for a network connection. doWork later unpacks them and asks the
 * repository to verify the purchase; on a successful response it rewrites the stored boost list
 * without that token. Each enqueue call adds a separate request.
 */
package com.fenvitix.gsc.data.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.buy.BuyViewModel.PreferencePurchase
import com.fenvitix.gsc.data.repository.Repository
import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Asks the backend again to verify a boost purchase for a performance that it did not verify at once, until it
 * does; the verified purchase then leaves the stored list of unverified boosts.
 */
class ValidateBoostPurchaseWorker(context: Context, params: WorkerParameters) : Worker(context, params), KoinComponent {
    private val repository: Repository by inject()

    override fun doWork(): Result {
        // Every input key must be present; a missing one throws here.
        val purchaseToken = inputData.getString(KEY_PURCHASE_TOKEN)!!
        // blockingGet holds the worker's thread until the IO call finishes. The performance id
        // travels as a String and must parse as an Int.
        val response = repository.verifyBoostPurchase(
            inputData.getString(KEY_PERFORMANCE_ID)!!.toInt(), purchaseToken,
            inputData.getString(KEY_SKU)!!, inputData.getString(KEY_PACKAGE_NAME)!!
        ).blockingGet()
        // The stored list is left as it is, so the purchase stays pending until a later attempt
        // succeeds.
        if (!response.isSuccessful) return Result.retry()

        val settings = repository.settings
        // Gson yields null when nothing is stored, and then there is nothing to remove. Every item
        // with this token is removed, duplicates included, and the rest is saved back whole.
        Gson().fromJson(settings.loadBoost(), PreferencePurchase::class.java)?.let { stored ->
            stored.items.removeAll { it.purchaseToken == purchaseToken }
            settings.saveBoost(Gson().toJson(stored))
        }
        return Result.success()
    }

    companion object {
        private const val KEY_PURCHASE_TOKEN = "purchaseToken"
        private const val KEY_SKU = "sku"
        private const val KEY_PACKAGE_NAME = "packageName"
        private const val KEY_PERFORMANCE_ID = "performanceId"

        fun enqueue(context: Context, purchaseToken: String, sku: String, packageName: String, performanceId: String) {
            val input = Data.Builder()
                .putString(KEY_PURCHASE_TOKEN, purchaseToken)
                .putString(KEY_SKU, sku)
                .putString(KEY_PACKAGE_NAME, packageName)
                .putString(KEY_PERFORMANCE_ID, performanceId)
                .build()
            // The request runs only while a network connection is available.
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequest.Builder(ValidateBoostPurchaseWorker::class.java)
                    .setInputData(input)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build()
            )
        }
    }
}
