/*
 * Holds the last applied PrivalioProperties and pushes them into the global PayloadDecoder.
 * applyProperties configures the decoder first and stores the properties last, so getProperties
 * returns null until the first call completes.
 */
package app.privalio

import payload.PayloadDecoder

/**
 * 管理 PrivalioProperties，並將其應用到 PayloadDecoder。
 */
object PrivalioSettings {

    private var properties: PrivalioProperties? = null

    fun getProperties(): PrivalioProperties? = properties

    /**
     * 將配置應用到 PayloadDecoder，並保存該配置。
     */
    fun applyProperties(privalioProperties: PrivalioProperties) {
        // Only appId, appKey and aesKey come from the argument; every other setting is a
        // PayloadDecoder constant or true, and baseUrl is not passed to the decoder.
        PayloadDecoder.setAppId(privalioProperties.appId)
        PayloadDecoder.setAppKey(privalioProperties.appKey)
        PayloadDecoder.setSignMode(PayloadDecoder.SIGN_MODE)
        PayloadDecoder.setResponseMode(PayloadDecoder.RESPONSE_MODE)
        PayloadDecoder.setAesKey(privalioProperties.aesKey)
        PayloadDecoder.setPayloadFormat(PayloadDecoder.PAYLOAD_FORMAT)
        PayloadDecoder.setDecodeMode(PayloadDecoder.DECODE_MODE)
        PayloadDecoder.setUseEncryption(true)
        PayloadDecoder.setUseCompression(true)
        PayloadDecoder.setVerifySignature(true)
        PayloadDecoder.setRetryOnFailure(true)
        PayloadDecoder.setTimeoutPolicy(PayloadDecoder.TIMEOUT_POLICY)

        // A later call overwrites both the decoder settings and the stored properties.
        this.properties = privalioProperties
    }
}
