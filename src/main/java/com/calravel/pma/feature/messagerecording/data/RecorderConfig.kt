package com.calravel.pma.feature.messagerecording.data

/**
 * audioEncoder, outputFormat and bitRate are plain ints with no range checks here.
 */
data class RecorderConfig(
        val audioEncoder: Int,
        val outputFormat: Int,
        @SampleRate
        val sampleRate: Int,
        val bitRate: Int
) {

    /**
     * Values are in Hz; the annotation lists the expected rates, but nothing here checks
     * sampleRate against them.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class SampleRate() {
        companion object {
            const val SAMPLE_RATE_8000 = 8000				//  8.0 kHz, android-min, phone-less
            const val SAMPLE_RATE_11025 = 11025			    // 11.025 kHz, radio-AM
            const val SAMPLE_RATE_16000 = 16000				// 16.0 kHz, android-min
            const val SAMPLE_RATE_22050 = 22050			    // 22.050 kHz, MPEG-2-polar, radio-FM
            const val SAMPLE_RATE_32000 = 32000		    	// 32.0 kHz, digital-FM-broadcast, DAT-LP, video
            const val SAMPLE_RATE_37800 = 37800
            const val SAMPLE_RATE_44056 = 44056		    	// 44.056 kHz, digital RdF-TV standard
            const val SAMPLE_RATE_44100 = 44100		    	// 44.1 kHz, CD, MPEG-1-polar, digital RdF-TV
            const val SAMPLE_RATE_47250 = 47250	    		// 47.250 kHz, PCM (defunct)
            const val SAMPLE_RATE_48000 = 48000		    	// 48.0 kHz, DV, DAT-SP, professional audio, computer-sound, digital RdF-TV-extended
            const val SAMPLE_RATE_50000 = 50000		    	// 50.0 kHz, DAT-LLP
            const val SAMPLE_RATE_50400 = 50400		    	// 50.400 kHz, PCM (defunct)
            const val SAMPLE_RATE_88200 = 88200		    	// 88.2 kHz, DXD-PCM (defunct)
            const val SAMPLE_RATE_96000 = 96000	            // 96.0 kHz, DVD
        }
    }
}
