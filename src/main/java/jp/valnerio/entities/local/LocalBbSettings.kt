package jp.valnerio.entities.local

/**
 * The settings row that BbSettingsDao keeps. termsAgreedTime is null until the terms are agreed.
 */
data class LocalBbSettings(
    var apiKey: String? = null,
    var fcmToken: String? = null,
    var termsAgreedTime: Long? = null,
    var extraName: String? = null,
    var extraValue: String? = null,
    var userId: String? = null
)
