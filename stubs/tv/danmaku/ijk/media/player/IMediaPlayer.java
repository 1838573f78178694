// Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player), which no registry here serves.
// The app only names the type (MediaPlayerService holds one), so it has no members.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
