/*
 * Maps a touch point on a front or back, male or female avatar picture to a named body part, and
 * maps each part to the drawable shown when it is selected. One eagerly created instance holds one
 * SQABodyRegion per part, which initAvatorMngr loads from raw map resources. Paired parts keep a
 * left map with the right map attached. getAvatorBodyPart picks the region set by sex and facing
 * and returns the first region whose containers test accepts the point. getDrawableResourceID then
 * turns that part into a drawable id. Until initAvatorMngr has run with a Context, every hit test
 * yields the undefined part.
 */
package com.valbeno.smartqa;

import android.content.Context;

import com.valbeno.R;

/**
 * Holds the region maps that every caller shares through getSingleton. Because the constructor is
 * private, code outside the class can only reach the single instance, so initialisation and
 * lookups always act on the same fields.
 */
public class SQAAvatarMngr {
    /** 获得实例对象 */
    public static SQAAvatarMngr getSingleton() {
        // Returns the instance built by the interInstance field initializer. Java runs that static
        // initializer when the class is first initialised, before any outside caller can run this
        // method, so the result is not null even though the field is declared further down.
        return interInstance;
    }

    /**
     * Sex selector for getAvatorBodyPart. AVT_BODY_SEX_UNDEFINE, and any value without its own
     * case there, makes the lookup return the undefined part without testing any region.
     */
    public enum AVT_BODY_SEX {
        AVT_BODY_SEX_UNDEFINE,
        AVT_BODY_SEX_MALE,
        AVT_BODY_SEX_FEMALE
    }

    /**
     * Facing selector for getAvatorBodyPart. FRONT and BACK each choose a separate run of eleven
     * region tests per sex, while UNDEFINE skips hit testing entirely.
     */
    public enum AVT_BODY_STATUS {
        AVT_BODY_STATUS_UNDEFINE,
        AVT_BODY_STATUS_FRONT,
        AVT_BODY_STATUS_BACK
    }

    /**
     * Every result a hit test can produce: AVT_BODY_PAR_UNDEFINE for no match, plus eleven parts
     * for each of the four sex and facing combinations, 45 constants in all. getDrawableResourceID
     * has a case for each constant except the undefined one.
     */
    public enum AVT_BODY_PART {
        AVT_BODY_PAR_UNDEFINE,

        // male front
        AVT_BODY_PART_MALE_FRONT_ABDOMEN,
        AVT_BODY_PART_MALE_FRONT_ARMS,
        AVT_BODY_PART_MALE_FRONT_CHEST,
        AVT_BODY_PART_MALE_FRONT_FEET,
        AVT_BODY_PART_MALE_FRONT_HANDLES,
        AVT_BODY_PART_MALE_FRONT_HEAD,
        AVT_BODY_PART_MALE_FRONT_HIPS,
        AVT_BODY_PART_MALE_FRONT_LEGS,
        AVT_BODY_PART_MALE_FRONT_NECK,
        AVT_BODY_PART_MALE_FRONT_PELVIS,
        AVT_BODY_PART_MALE_FRONT_SHOULDERS,

        //male back
        AVT_BODY_PART_MALE_BACK_ARMS,
        AVT_BODY_PART_MALE_BACK_BACK,
        AVT_BODY_PART_MALE_BACK_BUTTOCKS,
        AVT_BODY_PART_MALE_BACK_FEET,
        AVT_BODY_PART_MALE_BACK_HANDS,
        AVT_BODY_PART_MALE_BACK_HEAD,
        AVT_BODY_PART_MALE_BACK_HIPS,
        AVT_BODY_PART_MALE_BACK_LEGS,
        AVT_BODY_PART_MALE_BACK_LOWER_BACK,
        AVT_BODY_PART_MALE_BACK_NECK,
        AVT_BODY_PART_MALE_BACK_SHOULDERS,

        //female back
        AVT_BODY_PART_FEMALE_BACK_ARMS,
        AVT_BODY_PART_FEMALE_BACK_BACK,
        AVT_BODY_PART_FEMALE_BACK_BUTTOCKS,
        AVT_BODY_PART_FEMALE_BACK_FEET,
        AVT_BODY_PART_FEMALE_BACK_HANDS,
        AVT_BODY_PART_FEMALE_BACK_HEAD,
        AVT_BODY_PART_FEMALE_BACK_HIPS,
        AVT_BODY_PART_FEMALE_BACK_LEGS,
        AVT_BODY_PART_FEMALE_BACK_LOWER_BACK,
        AVT_BODY_PART_FEMALE_BACK_NECK,
        AVT_BODY_PART_FEMALE_BACK_SHOULDERS,

        //female front
        AVT_BODY_PART_FEMALE_FRONT_ABDOMEN,
        AVT_BODY_PART_FEMALE_FRONT_ARMS,
        AVT_BODY_PART_FEMALE_FRONT_CHEST,
        AVT_BODY_PART_FEMALE_FRONT_FEET,
        AVT_BODY_PART_FEMALE_FRONT_HANDLES,
        AVT_BODY_PART_FEMALE_FRONT_HEAD,
        AVT_BODY_PART_FEMALE_FRONT_HIPS,
        AVT_BODY_PART_FEMALE_FRONT_LEGS,
        AVT_BODY_PART_FEMALE_FRONT_NECK,
        AVT_BODY_PART_FEMALE_FRONT_PELVIS,
        AVT_BODY_PART_FEMALE_FRONT_SHOULDERS
    }

    /**
     * Public and null unless a caller sets it. initAvatorMngr receives its Context as a parameter
     * and does not assign this field.
     */
    public Context context = null;

    /**
     * Male front hit-test regions. Each is null until initAvatorMngr fills it, and
     * getAvatorBodyPart checks for null before calling containers, so an unloaded field simply
     * never matches.
     */
    private SQABodyRegion mBodyRegion_male_front_ABDOMEN;
    private SQABodyRegion mBodyRegion_male_front_ARMS;
    private SQABodyRegion mBodyRegion_male_front_CHEST;
    private SQABodyRegion mBodyRegion_male_front_FEET;
    private SQABodyRegion mBodyRegion_male_front_HANDLES;
    private SQABodyRegion mBodyRegion_male_front_HEAD;
    private SQABodyRegion mBodyRegion_male_front_HIPS;
    private SQABodyRegion mBodyRegion_male_front_LEGS;
    private SQABodyRegion mBodyRegion_male_front_NECK;
    private SQABodyRegion mBodyRegion_male_front_PELVIS;
    private SQABodyRegion mBodyRegion_male_front_SHOULDERS;

    /**
     * Male back regions. Fields ending in _L hold the left map with the right map attached through
     * AddRegion, not the left side alone.
     */
    private SQABodyRegion mBodyRegion_male_back_ARMS_L;
    private SQABodyRegion mBodyRegion_male_back_BACK;
    private SQABodyRegion mBodyRegion_male_back_BUTTOCKS;
    private SQABodyRegion mBodyRegion_male_back_FEET;
    private SQABodyRegion mBodyRegion_male_back_HANDS;
    private SQABodyRegion mBodyRegion_male_back_HEAD;
    private SQABodyRegion mBodyRegion_male_back_HIPS;
    private SQABodyRegion mBodyRegion_male_back_LEGS;
    private SQABodyRegion mBodyRegion_male_back_NECK;
    private SQABodyRegion mBodyRegion_male_back_SHOULDERS_L;

    /**
     * Female back regions, with the same left-plus-right layout in the _L fields. This set
     * includes a lower-back region.
     */
    private SQABodyRegion mBodyRegion_female_back_ARMS_L;
    private SQABodyRegion mBodyRegion_female_back_BACK;
    private SQABodyRegion mBodyRegion_female_back_BUTTOCKS;
    private SQABodyRegion mBodyRegion_female_back_FEET;
    private SQABodyRegion mBodyRegion_female_back_HANDS;
    private SQABodyRegion mBodyRegion_female_back_HEAD;
    private SQABodyRegion mBodyRegion_female_back_HIPS;
    private SQABodyRegion mBodyRegion_female_back_LEGS;
    private SQABodyRegion mBodyRegion_female_back_LOWER_BACK;
    private SQABodyRegion mBodyRegion_female_back_NECK;
    private SQABodyRegion mBodyRegion_female_back_SHOULDERS_L;

    /**
     * Female front regions, matching the male front layout field for field. HANDLES, ARMS and the
     * other paired fields each hold a left region with a right region attached.
     */
    private SQABodyRegion mBodyRegion_female_front_ABDOMEN;
    private SQABodyRegion mBodyRegion_female_front_ARMS;
    private SQABodyRegion mBodyRegion_female_front_CHEST;
    private SQABodyRegion mBodyRegion_female_front_FEET;
    private SQABodyRegion mBodyRegion_female_front_HANDLES;
    private SQABodyRegion mBodyRegion_female_front_HEAD;
    private SQABodyRegion mBodyRegion_female_front_HIPS;
    private SQABodyRegion mBodyRegion_female_front_LEGS;
    private SQABodyRegion mBodyRegion_female_front_NECK;
    private SQABodyRegion mBodyRegion_female_front_PELVIS;
    private SQABodyRegion mBodyRegion_female_front_SHOULDERS;

    /**
     * Loads nothing, so every region field stays null until initAvatorMngr runs on this instance.
     */
    private SQAAvatarMngr() {

    }

    /**
     * Set once by initAvatorMngr and never cleared in this class, so the region maps are loaded at
     * most once for the life of the singleton.
     */
    private boolean m_initilized = false;
    /**
     * Lets callers skip initAvatorMngr when the regions are already loaded. initAvatorMngr makes
     * the same check itself, so a repeated call returns without reloading anything.
     */
    public boolean isInitilized() {
        return m_initilized;
    }

    /**
     * Builds every hit-test region from raw map resources through the given Context. Second and
     * later calls return at once, and the Context they pass is ignored. Each SQABodyRegion
     * constructor call receives the Context and one raw resource id. AddRegion is called on the
     * left object, and the left object is the one kept.
     */
    public void initAvatorMngr(Context localContext) {
        if(m_initilized)
            return;

        // Set before any map is read, so the early return above applies from this point on,
        // including to any call made while loading is still in progress.
        m_initilized = true;

        // Single-piece parts get one region from one map. Paired parts start from the left map,
        // attach the right map with AddRegion, and store only the left object, which
        // getAvatorBodyPart then tests as one entry.
        mBodyRegion_male_front_ABDOMEN = new SQABodyRegion(localContext, R.raw.map_male_front_abdomen);
        // Male front: arms, feet, hands, hips, legs and shoulders follow the left-plus-right
        // pattern. Abdomen, chest, head, neck and pelvis each use a single map.
        mBodyRegion_male_front_ARMS = new SQABodyRegion(localContext, R.raw.map_male_front_arms_left);
        mBodyRegion_male_front_ARMS.AddRegion(new SQABodyRegion(localContext, R.raw.map_male_front_arms_right));
        mBodyRegion_male_front_CHEST = new SQABodyRegion(localContext, R.raw.map_male_front_chest);
        mBodyRegion_male_front_FEET = new SQABodyRegion(localContext, R.raw.map_male_front_feet_left);
        mBodyRegion_male_front_FEET.AddRegion(new SQABodyRegion(localContext, R.raw.map_male_front_feet_right));
        mBodyRegion_male_front_HANDLES = new SQABodyRegion(localContext, R.raw.map_male_front_hands_left);
        mBodyRegion_male_front_HANDLES.AddRegion(new SQABodyRegion(localContext, R.raw.map_male_front_hands_right));
        mBodyRegion_male_front_HEAD = new SQABodyRegion(localContext, R.raw.map_male_front_head);
        mBodyRegion_male_front_HIPS = new SQABodyRegion(localContext, R.raw.map_male_front_hips_left);
        mBodyRegion_male_front_HIPS.AddRegion(new SQABodyRegion(localContext, R.raw.map_male_front_hips_right));
        mBodyRegion_male_front_LEGS = new SQABodyRegion(localContext, R.raw.map_male_front_legs_left);
        mBodyRegion_male_front_LEGS.AddRegion(new SQABodyRegion(localContext, R.raw.map_male_front_legs_right));
        mBodyRegion_male_front_NECK = new SQABodyRegion(localContext, R.raw.map_male_front_neck);
        mBodyRegion_male_front_PELVIS = new SQABodyRegion(localContext, R.raw.map_male_front_pelvis);
        mBodyRegion_male_front_SHOULDERS = new SQABodyRegion(localContext, R.raw.map_male_front_shoulders_left);
        mBodyRegion_male_front_SHOULDERS.AddRegion(new SQABodyRegion(localContext, R.raw.map_male_front_shoulders_right));

        // Male back: arms, feet, hands, hips, legs and shoulders are paired. Back, buttocks, head
        // and neck use one map each.
        mBodyRegion_male_back_ARMS_L = new SQABodyRegion(localContext, R.raw.map_male_back_arms_left);
        mBodyRegion_male_back_ARMS_L.AddRegion(new SQABodyRegion(localContext, R.raw.map_male_back_arms_right));
        mBodyRegion_male_back_BACK = new SQABodyRegion(localContext, R.raw.map_male_back_back);
        mBodyRegion_male_back_BUTTOCKS = new SQABodyRegion(localContext, R.raw.map_male_back_buttocks);
        mBodyRegion_male_back_FEET = new SQABodyRegion(localContext, R.raw.map_male_back_feet_left);
        mBodyRegion_male_back_FEET.AddRegion(new SQABodyRegion(localContext, R.raw.map_male_back_feet_right));
        mBodyRegion_male_back_HANDS = new SQABodyRegion(localContext, R.raw.map_male_back_hands_left);
        mBodyRegion_male_back_HANDS.AddRegion(new SQABodyRegion(localContext, R.raw.map_male_back_hands_right));
        mBodyRegion_male_back_HEAD = new SQABodyRegion(localContext, R.raw.map_male_back_head);
        mBodyRegion_male_back_HIPS = new SQABodyRegion(localContext, R.raw.map_male_back_hips_left);
        mBodyRegion_male_back_HIPS.AddRegion(new SQABodyRegion(localContext, R.raw.map_male_back_hips_right));
        mBodyRegion_male_back_LEGS = new SQABodyRegion(localContext, R.raw.map_male_back_legs_left);
        mBodyRegion_male_back_LEGS.AddRegion(new SQABodyRegion(localContext, R.raw.map_male_back_legs_right));
        mBodyRegion_male_back_NECK = new SQABodyRegion(localContext, R.raw.map_male_back_neck);
        mBodyRegion_male_back_SHOULDERS_L = new SQABodyRegion(localContext, R.raw.map_male_back_shoulders_left);
        mBodyRegion_male_back_SHOULDERS_L.AddRegion(new SQABodyRegion(localContext, R.raw.map_male_back_shoulders_right));

        // Female back: the same pairing as the male back, plus a single lower-back map between
        // legs and neck.
        mBodyRegion_female_back_ARMS_L = new SQABodyRegion(localContext, R.raw.map_female_back_arms_left);
        mBodyRegion_female_back_ARMS_L.AddRegion(new SQABodyRegion(localContext, R.raw.map_female_back_arms_right));
        mBodyRegion_female_back_BACK = new SQABodyRegion(localContext, R.raw.map_female_back_back);
        mBodyRegion_female_back_BUTTOCKS = new SQABodyRegion(localContext, R.raw.map_female_back_buttocks);
        mBodyRegion_female_back_FEET = new SQABodyRegion(localContext, R.raw.map_female_back_feet_left);
        mBodyRegion_female_back_FEET.AddRegion(new SQABodyRegion(localContext, R.raw.map_female_back_feet_right));
        mBodyRegion_female_back_HANDS = new SQABodyRegion(localContext, R.raw.map_female_back_hands_left);
        mBodyRegion_female_back_HANDS.AddRegion(new SQABodyRegion(localContext, R.raw.map_female_back_hands_right));
        mBodyRegion_female_back_HEAD = new SQABodyRegion(localContext, R.raw.map_female_back_head);
        mBodyRegion_female_back_HIPS = new SQABodyRegion(localContext, R.raw.map_female_back_hips_left);
        mBodyRegion_female_back_HIPS.AddRegion(new SQABodyRegion(localContext, R.raw.map_female_back_hips_right));
        mBodyRegion_female_back_LEGS = new SQABodyRegion(localContext, R.raw.map_female_back_legs_left);
        mBodyRegion_female_back_LEGS.AddRegion(new SQABodyRegion(localContext, R.raw.map_female_back_legs_right));
        mBodyRegion_female_back_LOWER_BACK = new SQABodyRegion(localContext, R.raw.map_female_back_lower_back);
        mBodyRegion_female_back_NECK = new SQABodyRegion(localContext, R.raw.map_female_back_neck);
        mBodyRegion_female_back_SHOULDERS_L = new SQABodyRegion(localContext, R.raw.map_female_back_shoulders_left);
        mBodyRegion_female_back_SHOULDERS_L.AddRegion(new SQABodyRegion(localContext, R.raw.map_female_back_shoulders_right));

        // Female front: the same single and paired parts as the male front, in the same order.
        mBodyRegion_female_front_ABDOMEN = new SQABodyRegion(localContext, R.raw.map_female_front_abdomen);
        mBodyRegion_female_front_ARMS = new SQABodyRegion(localContext, R.raw.map_male_front_arms_left);
        mBodyRegion_female_front_ARMS.AddRegion(new SQABodyRegion(localContext, R.raw.map_female_front_arms_right));
        mBodyRegion_female_front_CHEST = new SQABodyRegion(localContext, R.raw.map_female_front_chest);
        mBodyRegion_female_front_FEET = new SQABodyRegion(localContext, R.raw.map_female_front_feet_left);
        mBodyRegion_female_front_FEET.AddRegion(new SQABodyRegion(localContext, R.raw.map_female_front_feet_right));
        mBodyRegion_female_front_HANDLES = new SQABodyRegion(localContext, R.raw.map_female_front_hands_left);
        mBodyRegion_female_front_HANDLES.AddRegion(new SQABodyRegion(localContext, R.raw.map_female_front_hands_right));
        mBodyRegion_female_front_HEAD = new SQABodyRegion(localContext, R.raw.map_female_front_head);
        mBodyRegion_female_front_HIPS = new SQABodyRegion(localContext, R.raw.map_female_front_hips_left);
        mBodyRegion_female_front_HIPS.AddRegion(new SQABodyRegion(localContext, R.raw.map_female_front_hips_right));
        mBodyRegion_female_front_LEGS = new SQABodyRegion(localContext, R.raw.map_female_front_legs_left);
        mBodyRegion_female_front_LEGS.AddRegion(new SQABodyRegion(localContext, R.raw.map_female_front_legs_right));
        mBodyRegion_female_front_NECK = new SQABodyRegion(localContext, R.raw.map_female_front_neck);
        mBodyRegion_female_front_PELVIS = new SQABodyRegion(localContext, R.raw.map_female_front_pelvis);
        mBodyRegion_female_front_SHOULDERS = new SQABodyRegion(localContext, R.raw.map_female_front_shoulders_left);
        mBodyRegion_female_front_SHOULDERS.AddRegion(new SQABodyRegion(localContext, R.raw.map_female_front_shoulders_right));
    }

    /** 内部创建实例对象 */
    private static SQAAvatarMngr interInstance = new SQAAvatarMngr();


    /**
     * Returns the R.drawable id of the highlighted image for a part, or -1 when no case matches.
     * Every constant except AVT_BODY_PAR_UNDEFINE has a case, so -1 means the undefined part.
     * Callers should test for -1 before using the value as a drawable id. A null argument throws
     * NullPointerException from the switch. Example: AVT_BODY_PART_FEMALE_BACK_NECK gives
     * R.drawable.avt_f_back_sel_neck.
     */
    public int getDrawableResourceID(AVT_BODY_PART body_par)
    {
        // Remains -1 only when the default branch is taken.
        int nResourceId = -1;
        switch (body_par)
        {
            case AVT_BODY_PART_MALE_FRONT_HEAD:
                nResourceId = R.drawable.avt_m_front_sel_head;
                break;

            // The place of default among the cases does not matter in a Java switch: it is taken
            // only when no label matches. Its break keeps it from falling into the ARMS case
            // written below it.
            default:
                break;
            case AVT_BODY_PART_MALE_FRONT_ARMS:
                nResourceId = R.drawable.avt_m_front_sel_arms;
                break;
            case AVT_BODY_PART_MALE_FRONT_ABDOMEN:
                nResourceId = R.drawable.avt_m_front_sel_abdomen;
                break;
            case AVT_BODY_PART_MALE_FRONT_CHEST:
                nResourceId = R.drawable.avt_m_front_sel_chest;
                break;
            case AVT_BODY_PART_MALE_FRONT_FEET:
                nResourceId = R.drawable.avt_m_front_sel_feet;
                break;
            // HANDLES parts map to the hands drawables, both here and in the female front case
            // further down.
            case AVT_BODY_PART_MALE_FRONT_HANDLES:
                nResourceId = R.drawable.avt_m_front_sel_hands;
                break;
            case AVT_BODY_PART_MALE_FRONT_HIPS:
                nResourceId = R.drawable.avt_m_front_sel_hips;
                break;
            case AVT_BODY_PART_MALE_FRONT_LEGS:
                nResourceId = R.drawable.avt_m_front_sel_legs;
                break;
            case AVT_BODY_PART_MALE_FRONT_NECK:
                nResourceId = R.drawable.avt_m_front_sel_neck;
                break;
            case AVT_BODY_PART_MALE_FRONT_PELVIS:
                nResourceId = R.drawable.avt_m_front_sel_pelvis;
                break;
            case AVT_BODY_PART_MALE_FRONT_SHOULDERS:
                nResourceId = R.drawable.avt_m_front_sel_shoulders;
                break;
            // avt_m_back_sel
            case AVT_BODY_PART_MALE_BACK_ARMS:
                nResourceId = R.drawable.avt_m_back_sel_arms;
                break;
            case AVT_BODY_PART_MALE_BACK_HEAD:
                nResourceId = R.drawable.avt_m_back_sel_head;
                break;
            case AVT_BODY_PART_MALE_BACK_BACK:
                nResourceId = R.drawable.avt_m_back_sel_back;
                break;
            case AVT_BODY_PART_MALE_BACK_BUTTOCKS:
                nResourceId = R.drawable.avt_m_back_sel_buttocks;
                break;
            case AVT_BODY_PART_MALE_BACK_FEET:
                nResourceId = R.drawable.avt_m_back_sel_feet;
                break;
            case AVT_BODY_PART_MALE_BACK_HANDS:
                nResourceId = R.drawable.avt_m_back_sel_hands;
                break;
            case AVT_BODY_PART_MALE_BACK_HIPS:
                nResourceId = R.drawable.avt_m_back_sel_hips;
                break;
            case AVT_BODY_PART_MALE_BACK_LEGS:
                nResourceId = R.drawable.avt_m_back_sel_legs;
                break;
            case AVT_BODY_PART_MALE_BACK_LOWER_BACK:
                nResourceId = R.drawable.avt_m_back_sel_lower_back;
                break;
            case AVT_BODY_PART_MALE_BACK_NECK:
                nResourceId = R.drawable.avt_m_back_sel_neck;
                break;
            case AVT_BODY_PART_MALE_BACK_SHOULDERS:
                nResourceId = R.drawable.avt_m_back_sel_shoulders;
                break;
            // avt_f_back_sel
            case AVT_BODY_PART_FEMALE_BACK_ARMS:
                nResourceId = R.drawable.avt_f_back_sel_arms;
                break;
            case AVT_BODY_PART_FEMALE_BACK_HEAD:
                nResourceId = R.drawable.avt_f_back_sel_head;
                break;
            case AVT_BODY_PART_FEMALE_BACK_BACK:
                nResourceId = R.drawable.avt_f_back_sel_back;
                break;
            case AVT_BODY_PART_FEMALE_BACK_BUTTOCKS:
                nResourceId = R.drawable.avt_f_back_sel_buttocks;
                break;
            case AVT_BODY_PART_FEMALE_BACK_FEET:
                nResourceId = R.drawable.avt_f_back_sel_feet;
                break;
            case AVT_BODY_PART_FEMALE_BACK_HANDS:
                nResourceId = R.drawable.avt_f_back_sel_hands;
                break;
            case AVT_BODY_PART_FEMALE_BACK_HIPS:
                nResourceId = R.drawable.avt_f_back_sel_hips;
                break;
            case AVT_BODY_PART_FEMALE_BACK_LEGS:
                nResourceId = R.drawable.avt_f_back_sel_legs;
                break;
            case AVT_BODY_PART_FEMALE_BACK_LOWER_BACK:
                nResourceId = R.drawable.avt_f_back_sel_lower_back;
                break;
            case AVT_BODY_PART_FEMALE_BACK_NECK:
                nResourceId = R.drawable.avt_f_back_sel_neck;
                break;
            case AVT_BODY_PART_FEMALE_BACK_SHOULDERS:
                nResourceId = R.drawable.avt_f_back_sel_shoulders;
                break;
            // avt_f_front_sel
            case AVT_BODY_PART_FEMALE_FRONT_ARMS:
                nResourceId = R.drawable.avt_f_front_sel_arms;
                break;
            case AVT_BODY_PART_FEMALE_FRONT_ABDOMEN:
                nResourceId = R.drawable.avt_f_front_sel_abdomen;
                break;
            case AVT_BODY_PART_FEMALE_FRONT_CHEST:
                nResourceId = R.drawable.avt_f_front_sel_chest;
                break;
            case AVT_BODY_PART_FEMALE_FRONT_FEET:
                nResourceId = R.drawable.avt_f_front_sel_feet;
                break;
            case AVT_BODY_PART_FEMALE_FRONT_HANDLES:
                nResourceId = R.drawable.avt_f_front_sel_hands;
                break;
            case AVT_BODY_PART_FEMALE_FRONT_HEAD:
                nResourceId = R.drawable.avt_f_front_sel_head;
                break;
            case AVT_BODY_PART_FEMALE_FRONT_HIPS:
                nResourceId = R.drawable.avt_f_front_sel_hips;
                break;
            case AVT_BODY_PART_FEMALE_FRONT_LEGS:
                nResourceId = R.drawable.avt_f_front_sel_legs;
                break;
            case AVT_BODY_PART_FEMALE_FRONT_NECK:
                nResourceId = R.drawable.avt_f_front_sel_neck;
                break;
            case AVT_BODY_PART_FEMALE_FRONT_PELVIS:
                nResourceId = R.drawable.avt_f_front_sel_pelvis;
                break;
            case AVT_BODY_PART_FEMALE_FRONT_SHOULDERS:
                nResourceId = R.drawable.avt_f_front_sel_shoulders;
                break;
        }

        // Holds either the drawable chosen above or the initial -1.
        return nResourceId;
    }


    /**
     * Resolves a touch point to a body part for the chosen sex and facing. x and y reach each
     * region's containers call unchanged, and this method applies no scaling or offset of its own.
     * Regions are tested in a fixed order and the first match wins. Returns AVT_BODY_PAR_UNDEFINE
     * when nothing matches, when sex or facing is undefined, or before initAvatorMngr has run.
     */
    public AVT_BODY_PART getAvatorBodyPart(AVT_BODY_SEX body_sex, AVT_BODY_STATUS body_status, float x, float y) {
        // A null body_sex throws NullPointerException here. A null body_status does the same in
        // the inner switch for the male and female branches.
        switch(body_sex) {
            // default shares the undefined branch, so any sex without its own case breaks straight
            // to the final return.
            default:
            case AVT_BODY_SEX_UNDEFINE:
                break;
            case AVT_BODY_SEX_MALE:
                switch (body_status)
                {
                    // As with sex, an undefined or unhandled facing skips every region test.
                    default:
                    case AVT_BODY_STATUS_UNDEFINE:
                        break;
                    case AVT_BODY_STATUS_FRONT:
                        // Example: if a point lies inside both the abdomen and the chest regions,
                        // this test runs first, so ABDOMEN is returned and the chest test is never
                        // reached. Reordering these checks changes results wherever regions
                        // overlap.
                        if(mBodyRegion_male_front_ABDOMEN != null && mBodyRegion_male_front_ABDOMEN.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_ABDOMEN;
                        if(mBodyRegion_male_front_ARMS != null && mBodyRegion_male_front_ARMS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_ARMS;
                        if(mBodyRegion_male_front_CHEST != null &&mBodyRegion_male_front_CHEST.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_CHEST;
                        if(mBodyRegion_male_front_FEET != null &&mBodyRegion_male_front_FEET.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_FEET;
                        // Matches against the combined left and right hands region built in
                        // initAvatorMngr.
                        if(mBodyRegion_male_front_HANDLES != null && mBodyRegion_male_front_HANDLES.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_HANDLES;
                        if(mBodyRegion_male_front_HEAD != null && mBodyRegion_male_front_HEAD.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_HEAD;
                        if(mBodyRegion_male_front_HIPS != null && mBodyRegion_male_front_HIPS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_HIPS;
                        if(mBodyRegion_male_front_LEGS != null && mBodyRegion_male_front_LEGS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_LEGS;
                        if(mBodyRegion_male_front_NECK != null && mBodyRegion_male_front_NECK.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_NECK;
                        if(mBodyRegion_male_front_PELVIS != null && mBodyRegion_male_front_PELVIS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_PELVIS;
                        if(mBodyRegion_male_front_SHOULDERS != null && mBodyRegion_male_front_SHOULDERS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_SHOULDERS;
                        // No male front region matched. The break leads through the outer break to
                        // the undefined result.
                        break;
                    case AVT_BODY_STATUS_BACK:
                        // The back view starts with the combined left and right arm region held in
                        // the _L field, then runs through the remaining ten back regions in fixed
                        // order.
                        if(mBodyRegion_male_back_ARMS_L != null && mBodyRegion_male_back_ARMS_L.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_ARMS;
                        if(mBodyRegion_male_back_BACK != null && mBodyRegion_male_back_BACK.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_BACK;
                        if(mBodyRegion_male_back_BUTTOCKS != null && mBodyRegion_male_back_BUTTOCKS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_BUTTOCKS;
                        if(mBodyRegion_male_back_FEET != null && mBodyRegion_male_back_FEET.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_FEET;
                        if(mBodyRegion_male_back_HANDS != null && mBodyRegion_male_back_HANDS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_HANDS;
                        if(mBodyRegion_male_back_HEAD != null && mBodyRegion_male_back_HEAD.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_HEAD;
                        if(mBodyRegion_male_back_HIPS != null && mBodyRegion_male_back_HIPS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_HIPS;
                        if(mBodyRegion_male_back_LEGS != null && mBodyRegion_male_back_LEGS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_LEGS;
                        if(mBodyRegion_female_back_LOWER_BACK != null && mBodyRegion_female_back_LOWER_BACK.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_LOWER_BACK;
                        if(mBodyRegion_male_back_NECK != null && mBodyRegion_male_back_NECK.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_NECK;
                        if(mBodyRegion_male_back_SHOULDERS_L != null && mBodyRegion_male_back_SHOULDERS_L.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_SHOULDERS;
                        // No male back region matched, so control leaves the inner switch and
                        // reaches the outer break below.
                        break;
                }
                // Without this break, a male lookup that found nothing would fall into the female
                // case and test the female regions too.
                break;
            case AVT_BODY_SEX_FEMALE:
                switch (body_status)
                {
                    default:
                    case AVT_BODY_STATUS_UNDEFINE:
                        break;
                    // Same order as the male front: abdomen first and shoulders last, with the
                    // first match returned.
                    case AVT_BODY_STATUS_FRONT:
                        if(mBodyRegion_female_front_ABDOMEN != null && mBodyRegion_female_front_ABDOMEN.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_FRONT_ABDOMEN;
                        if(mBodyRegion_female_front_ARMS != null && mBodyRegion_female_front_ARMS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_FRONT_ARMS;
                        if(mBodyRegion_female_front_CHEST != null &&mBodyRegion_female_front_CHEST.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_FRONT_CHEST;
                        if(mBodyRegion_female_front_FEET != null &&mBodyRegion_female_front_FEET.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_FRONT_FEET;
                        // Tests the combined left and right hands region built for the female
                        // front.
                        if(mBodyRegion_female_front_HANDLES != null && mBodyRegion_female_front_HANDLES.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_FRONT_HANDLES;
                        if(mBodyRegion_female_front_HEAD != null && mBodyRegion_female_front_HEAD.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_FRONT_HEAD;
                        if(mBodyRegion_female_front_HIPS != null && mBodyRegion_female_front_HIPS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_FRONT_HIPS;
                        if(mBodyRegion_female_front_LEGS != null && mBodyRegion_female_front_LEGS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_FRONT_LEGS;
                        if(mBodyRegion_female_front_NECK != null && mBodyRegion_female_front_NECK.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_FRONT_NECK;
                        if(mBodyRegion_female_front_PELVIS != null && mBodyRegion_female_front_PELVIS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_FRONT_PELVIS;
                        if(mBodyRegion_female_front_SHOULDERS != null && mBodyRegion_female_front_SHOULDERS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_FRONT_SHOULDERS;
                        // No female front region matched, so the result is the undefined part.
                        break;
                    case AVT_BODY_STATUS_BACK:
                        // The female back test order matches the male back: arms, back, buttocks,
                        // feet, hands, head, hips, legs, lower back, neck, shoulders.
                        if( mBodyRegion_female_back_ARMS_L != null && mBodyRegion_female_back_ARMS_L.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_BACK_ARMS;
                        if(mBodyRegion_female_back_BACK != null && mBodyRegion_female_back_BACK.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_BACK_BACK;
                        if(mBodyRegion_female_back_BUTTOCKS != null && mBodyRegion_female_back_BUTTOCKS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_BACK_BUTTOCKS;
                        if(mBodyRegion_female_back_FEET != null && mBodyRegion_female_back_FEET.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_BACK_FEET;
                        if(mBodyRegion_female_back_HANDS != null && mBodyRegion_female_back_HANDS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_BACK_HANDS;
                        if(mBodyRegion_female_back_HEAD != null && mBodyRegion_female_back_HEAD.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_BACK_HEAD;
                        if(mBodyRegion_female_back_HIPS != null && mBodyRegion_female_back_HIPS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_BACK_HIPS;
                        if(mBodyRegion_female_back_LEGS != null && mBodyRegion_female_back_LEGS.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_BACK_LEGS;
                        // Checked after legs and before neck, so a point inside both the legs and
                        // lower-back regions resolves to legs.
                        if(mBodyRegion_female_back_LOWER_BACK != null && mBodyRegion_female_back_LOWER_BACK.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_BACK_LOWER_BACK;
                        if(mBodyRegion_female_back_NECK != null && mBodyRegion_female_back_NECK.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_BACK_NECK;
                        // The shoulders field holds the left map with the right map attached, so
                        // this single test is the last chance for a female back match.
                        if(mBodyRegion_female_back_SHOULDERS_L != null && mBodyRegion_female_back_SHOULDERS_L.containers(x, y))
                            return AVT_BODY_PART.AVT_BODY_PART_FEMALE_BACK_SHOULDERS;
                        break;
                }
                // Ends the female branch. It is the last case, so control reaches the return below
                // either way.
                break;
        }

        // Reached for an undefined sex or facing, for a point outside every tested region, and for
        // every call made before initAvatorMngr has loaded the regions.
        return AVT_BODY_PART.AVT_BODY_PAR_UNDEFINE;
    }
}
