/*
 * Exposes only a track's format.
 */
package tv.danmaku.ijk.media.player.misc;

// Stand-in for ijkplayer's track info: a track's format.
public interface ITrackInfo {

    IMediaFormat getFormat();
}
