package jp.valnerio.entities.local

/**
 * A content's send setting, listed by LocalContents.
 */
class LocalContentSendSetting
