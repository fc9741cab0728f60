/*
 * Converts a card index into an Android drawable resource ID through a fixed if/else chain, so
 * callers can show a card image from its index alone. Indices 0–51 fall into four blocks of
 * thirteen, and each block maps in order onto one letter-prefixed drawable family: 0–12 to the k
 * images, 13–25 to m, 26–38 to b and 39–51 to s.
 */
package com.pelvania.batak2;

public class FindCardView {
	public static int card(int index){
		// Stays 0 when no branch matches, so any index below 0 or above 51 returns 0 rather than a
		// drawable ID.
		int temp=0;
		if(index==0){
			temp=R.drawable.k1;
		}else if(index==1){
			temp=R.drawable.k2;
		}else if(index==2){
			temp=R.drawable.k3;
		}else if(index==3){
			temp=R.drawable.k4;
		}else if(index==4){
			temp=R.drawable.k5;
		}else if(index==5){
			temp=R.drawable.k6;
		}else if(index==6){
			temp=R.drawable.k7;
		}else if(index==7){
			temp=R.drawable.k8;
		}else if(index==8){
			temp=R.drawable.k9;
		}else if(index==9){
			temp=R.drawable.k10;
		}else if(index==10){
			temp=R.drawable.k11;
		}else if(index==11){
			temp=R.drawable.k12;
		}else if(index==12){
			temp=R.drawable.k13;
		}else if(index==13){
			// The second block starts here: the drawable number is the index minus 13, plus one,
			// so index 14 gives m2.
			temp=R.drawable.m1;
		}else if(index==14){
			temp=R.drawable.m2;
		}else if(index==15){
			temp=R.drawable.m3;
		}else if(index==16){
			temp=R.drawable.m4;
		}else if(index==17){
			temp=R.drawable.m5;
		}else if(index==18){
			temp=R.drawable.m6;
		}else if(index==19){
			temp=R.drawable.m7;
		}else if(index==20){
			temp=R.drawable.m8;
		}else if(index==21){
			temp=R.drawable.m9;
		}else if(index==22){
			temp=R.drawable.m10;
		}else if(index==23){
			temp=R.drawable.m11;
		}else if(index==24){
			temp=R.drawable.m12;
		}else if(index==25){
			temp=R.drawable.m13;
		}else if(index==26){
			// Third block: index 27 gives 27 - 26 + 1 = 2, hence b2.
			temp=R.drawable.b1;
		}else if(index==27){
			temp=R.drawable.b2;
		}else if(index==28){
			temp=R.drawable.b3;
		}else if(index==29){
			temp=R.drawable.b4;
		}else if(index==30){
			temp=R.drawable.b5;
		}else if(index==31){
			temp=R.drawable.b6;
		}else if(index==32){
			temp=R.drawable.b7;
		}else if(index==33){
			temp=R.drawable.b8;
		}else if(index==34){
			temp=R.drawable.b9;
		}else if(index==35){
			temp=R.drawable.b10;
		}else if(index==36){
			temp=R.drawable.b11;
		}else if(index==37){
			temp=R.drawable.b12;
		}else if(index==38){
			temp=R.drawable.b13;
		}else if(index==39){
			// The last block ends at index 51, which gives s13.
			temp=R.drawable.s1;
		}else if(index==40){
			temp=R.drawable.s2;
		}else if(index==41){
			temp=R.drawable.s3;
		}else if(index==42){
			temp=R.drawable.s4;
		}else if(index==43){
			temp=R.drawable.s5;
		}else if(index==44){
			temp=R.drawable.s6;
		}else if(index==45){
			temp=R.drawable.s7;
		}else if(index==46){
			temp=R.drawable.s8;
		}else if(index==47){
			temp=R.drawable.s9;
		}else if(index==48){
			temp=R.drawable.s10;
		}else if(index==49){
			temp=R.drawable.s11;
		}else if(index==50){
			temp=R.drawable.s12;
		}else if(index==51){
			temp=R.drawable.s13;
		}
		return temp;
		
	}
}
