package jp.valnerio.entities.local

/**
 * ValneRio Serviceにおけるコンテンツ情報
 */
data class LocalContents(
    /**コンテンツのID*/
    var id: Long = 0,
    /**コンテンツURL*/
    var contentUrl: String = "",
    /**コンテンツのリッチテキストURL*/
    var contentRichUrl: String = "",
    /**コンテンツのイメージURL*/
    var contentImageUrl: String = "",
    /**コンテンツのタイトル*/
    var contentTitle: String = "",
    /**コンテンツメッセージ*/
    var contentMessage: String = "",
    /**コンテンツのサムネイル矩形領域*/
    var contentThumbnailRect: String = "",
    /**コンテンツのポップアップ表示間隔*/
    var contentPopupInterval: Int? = null,
    /**コンテンツ表示が実行されるタイミング（表示イベント）*/
    var contentPopupEvent: Int = 0,
    /**バッテリー残量の閾値*/
    var contentBatteryThreshold: Float = 0F,
    /**配信開始年月日時*/
    var contentPubFrom: String = "",
    /**配信終了年月日時*/
    var contentPubTo: String = "",
    /**配信の有効期限*/
    var conditionalContentExpires: Long = 0,
    /**コンテンツの送信設定*/
    var sendSettings: List<LocalContentSendSetting> = emptyList()
)
