/*
 * Plays one sound effect at a time through an Android MediaPlayer: playFX maps known effect
 * indices to raw resources, releases any current player through stop and creates a new one. The
 * other members are empty or return fixed values.
 */
package TalriTia.Olimpiadas;

import android.media.MediaPlayer;

public class SoundManager implements Runnable{
     int pos=-1;
     int types[];
     MediaPlayer player;
  
final int MAX_FX=10;
byte data[][];

public SoundManager (){
}

public void release(){
}

public boolean addFX(byte [] mdata ,int type,int npos){
  return true;
}

public boolean stop(){

		if (player!=null){
		   try{
		   player.stop();
		   player.release();
		   // If stop or release throws, the reference is kept.
		   player=null;
		   }catch(Throwable e){}
		}
		// Always reports false, even after stopping a player.
		return false;
}

/**
 * Unmatched indices pass through unchanged as the resource id. Returns false only when no player
 * could be created; failures while starting are ignored.
 */
public boolean playFX(int tone,int loopcount){

// map the effect index to its raw resource
if (tone==0){
	tone=R.raw.m12;}
	else if (tone==CS.POS_EFECTO_BANG){
	tone=R.raw.bang;
	}else if (tone==CS.POS_EFECTO_ESPADAS){
	tone=R.raw.espadas;}
	else if (tone==CS.POS_EFECTO_SPLASH){
	tone=R.raw.splash;}
	else if (tone==CS.POS_EFECTO_THUD){
	tone=R.raw.thud;}
	else if (tone==CS.POS_EFECTO_WHISTLE){
	tone=R.raw.whistle;}
		try{
		stop();
		 player=MediaPlayer.create(AbsoluteSummerSports.midlet, tone);
       		}catch(Throwable e){
        	}
        	if (player==null)return false;
	       		try{
	       		if (loopcount>0)player.setLooping(true);
	       		player.setVolume(100,100);
	       		player.start();
	         }catch(Throwable e){
	        	}
return true;
}

public void run() {
}


}
