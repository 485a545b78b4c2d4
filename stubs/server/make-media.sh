#!/usr/bin/env bash
# Server stand-in (stubs/server): remakes its generated media files under data/media (they are committed):
# the live stream's loop and the on-demand segment, as MP3 and as WAV (spoken by espeak-ng, MP3 at 32 kbit/s mono by
# lame, the loop without the LAME tag so that it repeats cleanly), station 2002's preroll and its Triton mount's loop
# (data/triton) as WAV made the same way, the Florida Channel's two channels as WAV, the station logo and the
# underwriting banner (drawn by the JDK).
# Needs: apt-get install -y espeak-ng lame; Java 25 at /usr/lib/jvm/temurin-25-jdk-amd64.
set -euo pipefail
cd "$(dirname "$0")/data/media"
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
espeak-ng -v en-us -s 150 -w "$tmp/live.wav" "You are listening to K T S U, ninety point nine F M. Live from the stand-in studio."
espeak-ng -v en-us -s 150 -w "$tmp/seg.wav" "This is an on demand segment of Morning Report, from K T S U."
lame --quiet -t -m m -b 32 --resample 22.05 "$tmp/live.wav" live/ktsu.mp3
lame --quiet -m m -b 32 --resample 22.05 "$tmp/seg.wav" ondemand/morning-report.mp3
# the same as PCM WAV, which Robolectric's player decodes (it has no MP3 decoder): what the station data names
lame --quiet --decode live/ktsu.mp3 live/ktsu.wav
lame --quiet --decode ondemand/morning-report.mp3 ondemand/morning-report.wav
# station 2002's preroll and its Triton mount's stream, as WAV only
espeak-ng -v en-us -s 150 -w "$tmp/preroll.wav" "K T S U H D 2 is supported by Third Ward Books."
espeak-ng -v en-us -s 150 -w "$tmp/hd2.wav" "You are listening to K T S U H D 2, classic soul, streamed by Triton."
lame --quiet -m m -b 32 --resample 22.05 "$tmp/preroll.wav" "$tmp/preroll.mp3"
lame --quiet -t -m m -b 32 --resample 22.05 "$tmp/hd2.wav" "$tmp/hd2.mp3"
lame --quiet --decode "$tmp/preroll.mp3" ads/third-ward-books.wav
lame --quiet --decode "$tmp/hd2.mp3" ../triton/KTSUHD2.wav
# the Florida Channel's two channels, which its events (florida/schedule.json) play
espeak-ng -v en-us -s 150 -w florida/channel-1.wav "The Florida Channel, channel one."
espeak-ng -v en-us -s 150 -w florida/channel-2.wav "The Florida Channel, channel two."
cat > "$tmp/Logo.java" <<'JAVA'
import java.awt.*; import java.awt.image.BufferedImage; import java.io.File; import javax.imageio.ImageIO;
public class Logo { public static void main(String[] a) throws Exception {
  BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
  Graphics2D g = img.createGraphics(); g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  g.setColor(new Color(0x5b2a86)); g.fillRect(0, 0, 256, 256); g.setColor(new Color(0xf2b632));
  g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 72)); g.drawString("KTSU", 26, 140);
  g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 36)); g.drawString("90.9 FM", 60, 195);
  ImageIO.write(img, "png", new File(a[0]));
  BufferedImage ban = new BufferedImage(640, 100, BufferedImage.TYPE_INT_RGB);
  g = ban.createGraphics(); g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  g.setColor(new Color(0x1f5e3a)); g.fillRect(0, 0, 640, 100); g.setColor(Color.WHITE);
  g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40)); g.drawString("Third Ward Books", 24, 62);
  ImageIO.write(ban, "png", new File(a[1])); } }
JAVA
/usr/lib/jvm/temurin-25-jdk-amd64/bin/java -Djava.awt.headless=true "$tmp/Logo.java" images/logo.png images/underwriting.png
