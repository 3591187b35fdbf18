/*
 * A non-cancelable dialog for spending the user's votes on the performance passed as
 * "performanceKey". The vote-mode BuyViewModel's profile sets remainingVotes, the title, the input
 * filter and the starting amount. The minus and plus buttons and typed text all go through
 * validate, which turns the buttons on or off against that balance. Use sends the amount to
 * viewModel.use and, on success, dismisses with RESULT_OK and "UsedVotes". A null profile hides
 * the form and shows a retry button that reloads the profile.
 */
package com.fenvitix.gsc.ui.buy.votes

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.core.os.bundleOf
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.api.error.ErrorType
import com.fenvitix.gsc.ui.base.BaseDialog
import app.buy.BuyViewModel
import com.fenvitix.gsc.ui.buy.PackageType
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.utils.VoteRangeFilter
import com.fenvitix.gsc.utils.hide
import com.fenvitix.gsc.utils.onTextChanged
import com.fenvitix.gsc.utils.show
import com.fenvitix.gsc.utils.showToast
import kotlinx.android.synthetic.main.dialog_spend_votes.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import kotlin.math.min

class SpendVotesDialog : BaseDialog() {

    val viewModel: BuyViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<BuyViewModel>(parameters = { parametersOf(PackageType.Vote) })
    }
    /**
     * Read lazily, on the first Use click, so a missing argument throws only then.
     */
    private val performanceId by lazy { arguments?.getInt("performanceKey") ?: error("performanceId arg missing") }

    /**
     * Holds the balance from the latest non-null profile. It stays 0 until one arrives, which
     * keeps Use disabled.
     */
    private var remainingVotes = 0

    override val layoutResId: Int
        get() = R.layout.dialog_spend_votes

    override fun modifyView(view: View) {
        isCancelable = false
        spendVotesMinus.setOnClickListener {
            // An empty field counts as 0, so minus on an empty field gives -1, which validate
            // rejects.
            setNewValue((spendVotesInput.text.toString().takeIf { it.isNotEmpty() }?.toInt() ?: 0) - 1)
        }
        spendVotesPlus.setOnClickListener {
            setNewValue((spendVotesInput.text.toString().takeIf { it.isNotEmpty() }?.toInt() ?: 0) + 1)
        }
        spendVotesInput.onTextChanged {
            val votes = it.takeIf { it.isNotEmpty() }?.toInt() ?: 0
            validate(votes)
        }

        spendVotesMore.setOnClickListener {
            // Closes without spending, handing action 2 back to the caller.
            dismiss(Activity.RESULT_OK, bundleOf("action" to 2))
        }

        spendVotesUse.setOnClickListener {
            val votes = spendVotesInput.text.toString().toInt()
            // Caps the request at the profile's balance, or at 0 when there is no profile. With a
            // balance of 5 and 7 typed, it sends 5 but still reports 7 as "UsedVotes".
            val usedVotes = min(viewModel.profile.value?.votes ?: 0, votes)
            viewModel.use(usedVotes, performanceId).observe(this) {
                when (it) {
                    is ApiResult.Loading -> {
                        // Stays disabled until the request fails, which blocks repeat submissions
                        // while it is in flight.
                        spendVotesUse.isEnabled = false
                        spendVotesUseProgress.show()
                    }
                    is ApiResult.Success -> dismiss(Activity.RESULT_OK, bundleOf("UsedVotes" to votes))
                    is ApiResult.Failure -> {
                        val errorType = it.exception?.errorType
                        // Only NOT_ENOUGH_PLUS_VOTES gets its own message. Any other error type,
                        // or none, shows the generic one.
                        context?.showToast(
                            errorType?.takeIf { it == ErrorType.NOT_ENOUGH_PLUS_VOTES }?.messageRes
                                ?: R.string.spend_votes_error
                        )
                        spendVotesUse.isEnabled = true
                        spendVotesUseProgress.hide()
                    }
                }
            }
        }

        viewModel.profile.observe(viewLifecycleOwner) {
            if(it != null) {
                remainingVotes = it.votes
                spendVotesInput.run {
                    // Installs VoteRangeFilter with bounds 1 and the current balance, and replaces
                    // it on every profile update.
                    filters = arrayOf(VoteRangeFilter(1, remainingVotes))
                }
                spendVotesTitle.text = getString(R.string.spend_votes_title, it.votes)

                sendVotesGroup.show()
                errorViewRetryButton.hide()

                // Only an empty field gets a default, so a refresh keeps what the user typed and
                // just rechecks it. For example, a balance of 7 starts at 3 + 1 = 4.
                if(spendVotesInput.text.toString().isBlank()) {
                    // Start with half of the remaining votes, rounded up
                    setNewValue(remainingVotes / 2 + if (remainingVotes % 2 != 0) 1 else 0)
                }else {
                    val votes = spendVotesInput.text.toString().takeIf { !it.isBlank() }?.toInt() ?: 0
                    validate(votes)
                }
            } else {
                // Without a profile nothing can be spent, so the form is swapped for the retry
                // button.
                spendVotesUse.isEnabled = false
                sendVotesGroup.hide()
                errorViewRetryButton.show()
            }
        }
        errorViewRetryButton.setOnClickListener {
            viewModel.reload()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * With a balance of 4, a value of 1 turns off minus, 4 turns off plus, and Use is on only for
     * 1 through 4.
     */
    fun validate(votes: Int) {
        spendVotesMinus.isEnabled = votes > 1
        spendVotesPlus.isEnabled = votes < remainingVotes
        spendVotesUse.isEnabled = votes in 1..remainingVotes
    }

    private fun setNewValue(num: Int) {
        // Validation runs directly here as well, so the buttons match the value as soon as it is
        // set.
        spendVotesInput.setText(num.toString())
        validate(num)
    }

    companion object
}
