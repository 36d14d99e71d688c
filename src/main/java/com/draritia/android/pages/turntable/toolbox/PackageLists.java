/*
 * Holds two fixed lists of Android package names as plain string arrays, one labelled priority and
 * one ignored. Both are static constants, built when the class is first loaded, and nothing in
 * this class reads, sorts or filters them. The two arrays share no string, though several ignored
 * names differ from a priority name only in their last segment.
 */
package com.draritia.android.pages.turntable.toolbox;

/**
 * PackageLists defined priority packages.
 *
 */
public final class PackageLists {
    /**
     * Entries keep the order of the source text and are not unique: three names are listed twice,
     * so the array length exceeds the number of distinct names by three. The trailing comma after
     * the last entry adds no element. The final modifier fixes only the array reference, so any
     * caller can still overwrite an element, and every other reader then sees the change. Entries
     * below the existing cn marker are grouped by region and end with three platform packages.
     */
    public static final String[] priorityPackages = {
            "com.whatsapp", "net.one97.paytm", "com.imo.android.imoim",
            "com.facebook.orca", "com.instagram.android", "com.cleanmaster.mguard",
            "com.flipkart.android", "com.facebook.katana", "in.startv.hotstar",
            "com.mcent.app", "com.UCMobile.intl", "com.lenovo.anyshare.gps",
            "com.mxtech.videoplayer.ad", "in.amazon.mShop.android.shopping",
            "com.king.candycrushsaga", "com.android.music", "com.google.android.gm",
            "com.truecaller", "com.olx.southasia", "com.kiloo.subwaysurf",
            "com.apusapps.launcher", "com.domobile.applock", "cn.xender",
            "com.imangi.templerun2", "com.gaana", "com.surpax.ledflashlight.panel",
            "com.saavn.android", "com.eterno", "com.king.candycrushsodasaga",
            "com.locon.housing", "com.prettysimple.criminalcaseandroid",
            "com.uc.browser.en", "com.junerking.archery",
            "com.mobilemotion.dubsmash", "com.mobikwik_new", "com.ubercab",
            "com.appstar.callrecorder", "com.psafe.msuite", "com.studiosol.palcomp3",
            "com.outfit7.mytalkingangelafree", "com.forshared", "me.pou.app",
            "com.outfit7.mytalkingangelafree", "com.schibsted.bomnegocio.androidApp",
            "com.outfit7.mytalkingtomfree", "com.gowiper.android", "br.com.sbt.app",
            "com.bolson.culinarians.dropkicked", "com.impact.impactbd",
            "com.meitu.pomelo", "com.aa.generaladaptiveapps", "com.roidapp.photogrid",
            "com.ea.game.easportsufc_row", "com.bbm", "com.linecorp.b612.android",
            "jp.naver.line.android", "com.leo.appmaster", "vStudio.Android.Camera360",
            "com.opera.mini.android", "com.commsource.beautyplus",
            "com.linecorp.LGGRTHN", "com.linecorp.LGLP2",
            "p.naver.linecamera.android", "com.path",
            "com.paragisoft.gaple", "com.alibaba.aliexpresshd", "com.vkontakte.android",
            "com.viber.voip", "ru.ok.android", "com.skype.raider", "com.factoryrabbits.hologramcamerasimulator",
            "com.orangeapps.piratetreasure", "free.zaycev.net", "mobi.gameguru.racingfever",
            "com.hotgames.bomjara2", "com.funxl.runningtrack", "com.opera.mini.native",
            "com.nenoff.followthelinefree", "com.PSVStudio.PeppaInTheSupermarket", "com.perm.kate_new_3",
             "mobi.gameguru.racingfever", "se.feomedia.quizkampen.ru.lite",
            "free.zaycev.net", "com.merigotech.fillwords",
            "com.bunny.run.free",   "com.ketchapp.jellyjump",
			"com.pandora.android", "com.snapchat.android",
			"com.spotify.music", "com.twitter.android",
			"com.netflix.mediaclient", "com.mediocre.commute",
			"com.yodo1.crossyroad", "kik.android",
			"com.pinterest", "com.amazon.mShop.android.shopping",
			"com.supercell.clashofclans", "com.miniclip.eightballpool",
			"com.google.android.launcher", "com.yahoo.mobile.client.android.mail",
			// cn
			"com.tencent.mobileqq", "com.taobao.taobao", "com.tencent.mm", "com.snda.wifilocating",
			"com.youku.phone", "com.UCMobile", "com.tencent.qqmusic", "com.immomo.momo",
			"com.ss.android.article.news", "com.sina.weibo", "com.achievo.vipshop",
			"com.storm.smart", "com.android.gallery3d", "com.android.contacts",
			"com.android.dialer",

    };

    /**
     * Each entry is a full, case-sensitive package string, and several keep mixed case, so an
     * exact string comparison must match that case. None of these strings appears in
     * priorityPackages, so no name is in both lists. The same reference-only finality applies here
     * as in the priority array.
     */
    public static final String[] ignoredPackages = {
            "com.maxmpz.audioplayer.unlock", "com.majedev.superbeampro", "com.sonymobile.themes.mickeynewyork",
            "kb.Blek", "com.disney.TempleRunOz.goo", "com.flightradar24pro", "com.sonymobile.themes.frozenolaf",
            "com.FireproofStudios.TheRoom", "com.playdead.limbo.full", "com.mxtech.videoplayer.pro",
            "com.mojang.minecraftpe", "com.fueled.afterlight", "com.turner.cardwars",
            "com.squareenix.tombraider1classic", "com.lightricks.facetune", "com.trueaxis.trueskate",
            "com.hg.townsmen7", "com.buak.link2sdplus", "com.leinus.nineelements", "com.hg.gunsandglory2",
            "se.feomedia.quizkampen.ru.premium", "com.AnionSoftware.ApocalypseRunner",
            "com.hg.frozenfront", "com.AnionSoftware.DeathPipe"};
}
