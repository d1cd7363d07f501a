/*
 * Holds a player's appearance preset as an immutable record and round-trips it through an NBT
 * compound tag. The compact constructor rejects out-of-range values, and load falls back to
 * defaults when stored values fail that check, so a bad tag never yields an invalid record.
 * activate returns a copy with enabled set to true.
 */
package dev.pritetra.player.cosmetic;

import net.minecraft.nbt.CompoundTag;

public record CosmeticData(int hair, int hairColor, int eyeColor, int skinTone, boolean slim, boolean enabled) {
    /**
     * Indices into STYLES for the named presets, so HAIR_ARTHUR=10 selects "Arthur".
     */
    public static final int HAIR_ARTHUR=10,HAIR_TESSIA=11,HAIR_KEZESS=12,HAIR_NICO=13,HAIR_CAERA=14,HAIR_SERIS=15;
    public static final String[] STYLES=new String[]{"Wanderer","Moonfall","Regent","Cinder","Raven","Vigil","Crop","Braid","Spire","Scout","Arthur","Tessia","Kezess","Nico","Caera","Seris"};
    public static final int[] HAIR_COLORS=new int[]{0x553327,0xC67B46,0xE0CF96,0x1C2331,0xD2DFEB,0x658CB2,0x855779,0x8B263E}; public static final int[] EYE_COLORS=new int[]{0x4180BB,0x409378,0xA267CF,0xCCA847,0x704837,0xCA5761}; public static final int[] SKIN_COLORS=new int[]{0xF4D6BE,0xE6B592,0xCC956B,0xAD7654,0x895B40,0x5E3F32,0xFFFFFF};
    /**
     * hair and skinTone are bounds-checked as indices into STYLES and SKIN_COLORS, but hairColor
     * and eyeColor are only checked as 24-bit RGB, so any colour passes, not only palette entries.
     */
    public CosmeticData { if(hair<0||hair>=STYLES.length||hairColor<0||hairColor>0xFFFFFF||eyeColor<0||eyeColor>0xFFFFFF||skinTone<0||skinTone>=SKIN_COLORS.length) throw new IllegalArgumentException("Invalid cosmetic preset"); }
    /**
     * Skin tone 6 is the last SKIN_COLORS entry; enabled stays false until activate is called.
     */
    public static CosmeticData defaults(){return new CosmeticData(HAIR_ARTHUR,HAIR_COLORS[1],EYE_COLORS[0],6,false,false);}
    public CosmeticData activate(){return new CosmeticData(hair,hairColor,eyeColor,skinTone,slim,true);}
    public CompoundTag save(){CompoundTag t=new CompoundTag();t.m_128405_("hair",hair);t.m_128405_("hairColor",hairColor);t.m_128405_("eyeColor",eyeColor);t.m_128405_("skinTone",skinTone);t.m_128379_("slim",slim);t.m_128379_("enabled",enabled);return t;}
    /**
     * Reads the same keys save writes; if any value is out of range, the constructor throws and
     * the whole preset is replaced by defaults().
     */
    public static CosmeticData load(CompoundTag t){try{return new CosmeticData(t.m_128451_("hair"),t.m_128451_("hairColor"),t.m_128451_("eyeColor"),t.m_128451_("skinTone"),t.m_128471_("slim"),t.m_128471_("enabled"));}catch(IllegalArgumentException e){return defaults();}}
}
