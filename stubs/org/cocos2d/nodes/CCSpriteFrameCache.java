/*
 * Stand-in for the cocos2d-android engine (no drawing): sprite frames by name, read from plist sheets
 * in the APK assets. A sheet is an Apple plist whose top dict maps "frames" to a dict of frame name
 * to a dict whose "frame" is "{{x,y},{w,h}}" (other keys are ignored). Its texture is
 * metadata/textureFileName (relative to the plist's folder), else the plist path ending in .png.
 */
package org.cocos2d.nodes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
    private static final HashMap<String, CCSpriteFrame> frames = new HashMap<>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return shared;
    }

    public static void purgeSharedSpriteFrameCache() {
        frames.clear();
    }

    /** The frame of that name, or null. */
    public static CCSpriteFrame spriteFrameByName(String name) {
        return frames.get(name);
    }

    @SuppressWarnings("unchecked")
    public void addSpriteFrames(String plist) {
        Map<String, Object> root;
        try (InputStream in = CCTextureCache.openAsset(plist)) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            p.nextTag(); // <plist>
            p.nextTag(); // <dict>
            root = (Map<String, Object>) read(p);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read sprite sheet " + plist, e);
        }
        Map<String, Object> meta = (Map<String, Object>) root.get("metadata");
        Object texName = meta == null ? null : meta.get("textureFileName");
        String texPath = texName != null ? plist.substring(0, plist.lastIndexOf('/') + 1) + texName
                : plist.replaceFirst("\\.plist$", "") + ".png";
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(texPath);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) root.get("frames")).entrySet()) {
            String[] n = ((String) ((Map<String, Object>) e.getValue()).get("frame")).replaceAll("[{}\\s]", "").split(",");
            CGRect r = CGRect.make(Float.parseFloat(n[0]), Float.parseFloat(n[1]), Float.parseFloat(n[2]), Float.parseFloat(n[3]));
            frames.put(e.getKey(), new CCSpriteFrame(e.getKey(), texture, r));
        }
    }

    /** Reads the plist value whose start tag the parser is on: dict, array, true/false or text. */
    private static Object read(XmlPullParser p) throws Exception {
        String tag = p.getName();
        if (tag.equals("dict")) {
            Map<String, Object> m = new HashMap<>();
            String key = null;
            while (p.nextTag() == XmlPullParser.START_TAG) {
                if (p.getName().equals("key")) key = p.nextText();
                else m.put(key, read(p));
            }
            return m;
        }
        if (tag.equals("array")) {
            List<Object> l = new ArrayList<>();
            while (p.nextTag() == XmlPullParser.START_TAG) l.add(read(p));
            return l;
        }
        if (tag.equals("true") || tag.equals("false")) {
            p.nextTag();
            return tag.equals("true");
        }
        return p.nextText();
    }
}
