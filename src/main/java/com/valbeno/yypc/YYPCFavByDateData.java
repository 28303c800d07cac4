/*
 * Process-wide holder for one YYPCFavPeicanByDateInfo, created eagerly when the class loads;
 * setPeican replaces it, and getPeican returns null until the first set.
 */
package com.valbeno.yypc;

public class YYPCFavByDateData {
   private static YYPCFavByDateData	instance = new YYPCFavByDateData();
   private YYPCFavByDateData(){	}
   /**
    * Shared by every caller through the single instance, with no synchronization.
    */
   private YYPCFavPeicanByDateInfo   peicaninfo = null;

   public static YYPCFavByDateData getSigleton(){
	   return instance;
   }
   
   public YYPCFavPeicanByDateInfo   getPeican(){
	   return peicaninfo;
   }
   
   public void   setPeican(YYPCFavPeicanByDateInfo   peican){
	   peicaninfo = peican;
   }
}
