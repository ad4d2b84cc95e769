// Stand-in for ExoPlayer 2.9's ExtractorsFactory (com.google.android.exoplayer2.extractor): the
// type ExtractorMediaSource takes. The stand-in player parses no media, so it has no members.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
