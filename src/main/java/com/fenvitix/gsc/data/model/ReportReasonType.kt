package com.fenvitix.gsc.data.model

import com.gscworld.booyang.R
import com.squareup.moshi.JsonClass

/**
 * Enum representing report reason types used to report various content.
 *
 * @property message String resource id of the reason's label.
 * @property types Set of [ReportType]s associated with the report reason type.
 */
@JsonClass(generateAdapter = false)
enum class ReportReasonType(val message: Int, val types: Set<ReportType>) {
    /**
     * Declaration order matters: getReasonsForType filters values() in this order, so it is the
     * order reasons are listed for each report type.
     */
    UNWANTED_COMMERCIAL_CONTENT_OR_SPAM(R.string.report_type_unwanted_and_spam, setOf(ReportType.COMMENT)),
    PORNOGRAPHY_OR_SEXUALLY_EXPLICIT_MATERIAL(R.string.report_type_porn_and_sex_content, setOf(ReportType.COMMENT)),
    HATE_SPEECH_OR_VIOLENCE(R.string.report_type_hate_speech_or_violence, setOf(ReportType.COMMENT, ReportType.USER)),
    HARASSMENT_OR_BULLYING(R.string.report_type_harassment, setOf(ReportType.PERFORMANCE, ReportType.COMMENT, ReportType.USER)),
    PORNOGRAPHY(R.string.report_type_pornography, setOf(ReportType.PERFORMANCE)),
    VIOLENCE_OR_HARM(R.string.report_type_violence_and_harm, setOf(ReportType.PERFORMANCE)),
    SPAM(R.string.report_type_spam, setOf(ReportType.PERFORMANCE, ReportType.USER)),
    COPYRIGHT_INFRINGEMENT(R.string.report_type_copyright, setOf(ReportType.PERFORMANCE)),
    HATE_SPEECH(R.string.report_type_hate, setOf(ReportType.PERFORMANCE)),
    TERRORISM(R.string.report_type_terrorism, setOf(ReportType.PERFORMANCE)),
    PROMOTION_OF_DRUGS_OR_WEAPONS(R.string.report_type_drugs_weapons, setOf(ReportType.PERFORMANCE)),
    FEEDBACK(R.string.report_type_feedback, setOf(ReportType.APPLICATION)),
    COMPLAINT(R.string.report_type_complaint, setOf(ReportType.APPLICATION)),
    TECHNICAL_ISSUE(R.string.report_type_tech_issue, setOf(ReportType.APPLICATION)),
    ISSUE_WITH_MY_VIDEO(R.string.report_type_video_issue, setOf(ReportType.APPLICATION)),
    ISSUE_RELATED_TO_SCORE(R.string.report_type_score_issue, setOf(ReportType.APPLICATION)),
    INAPPROP_CONTENT(R.string.report_type_inappropriate_content, setOf(ReportType.USER)),
    FAKE_PROFILE(R.string.report_type_fake_profile, setOf(ReportType.USER)),
    /**
     * OTHER is the only reason shared by PERFORMANCE, APPLICATION and USER, and none of those
     * lists its COMMENT set; comment reports get only the first four reasons.
     */
    OTHER(R.string.report_type_other, setOf(ReportType.PERFORMANCE, ReportType.APPLICATION, ReportType.USER));

    companion object {
        /**
         * Returns a list of [ReportReasonType]s associated with the specified [reportType].
         *
         * @param reportType The [ReportType] for which to retrieve the list of associated reason types.
         * @return A list of [ReportReasonType]s associated with the specified [reportType].
         */
        fun getReasonsForType(reportType: ReportType): List<ReportReasonType> {
            // An empty list comes back for a type no entry names; each call builds a new list from
            // values().
            return ReportReasonType.values().filter { it.types.contains(reportType) }
        }
    }
}
